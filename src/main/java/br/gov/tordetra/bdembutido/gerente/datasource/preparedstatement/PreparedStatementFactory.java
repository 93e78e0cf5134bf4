package br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;

import com.google.inject.Inject;

import java.sql.Connection;
import java.sql.SQLException;

import lanrenor.ErrorMessage;
import lanrenor.PersistenceException;
import lanrenor.PersistenceRuntimeException;

/**
 * Prepares statements on the calling thread's session: on its transaction's connection while one
 * is open, otherwise on a connection of their own.
 */
public class PreparedStatementFactory {

	private IGerenteSessao gerenteSessao;

	@Inject
	public PreparedStatementFactory(IGerenteSessao gerenteSessao) {
		this.gerenteSessao = gerenteSessao;
	}

	/**
	 * Failures are unchecked, since the paged queries prepare from methods that declare none.
	 */
	public IPreparedStatement prepare(String sql) {
		Connection conexao;
		try {
			conexao = gerenteSessao.getSessao().obterConexao();
		} catch (PersistenceException e) {
			throw new PersistenceRuntimeException(ErrorMessage.MSG_INT_ERRO_PREPARED_STATEMENT_MONTAR, e);
		}
		try {
			return new PreparedStatementSimples(conexao.prepareStatement(sql));
		} catch (SQLException e) {
			try {
				new ConnectionWrapper(conexao).close();
			} catch (SQLException erroAoFechar) {
				e.addSuppressed(erroAoFechar);
			}
			throw new PersistenceRuntimeException(ErrorMessage.MSG_INT_ERRO_PREPARED_STATEMENT_MONTAR, e);
		}
	}

}
