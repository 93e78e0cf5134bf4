/*
 * Executes SQL and keeps at most one transaction. obterConexao gives the transaction's connection
 * while beginTransaction has opened one, and a new data-source connection otherwise. Every release
 * goes through ConnectionWrapper, which closes only auto-commit connections, so the transaction's
 * connection stays open until commit or rollback closes it in encerrarTransacao. When executeQuery
 * returns a ResultSet, its connection is left open for the caller to release.
 */
package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.gerente.datasource.IGerenteDataSource;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lanrenor.ErrorMessage;
import lanrenor.PersistenceException;
import lanrenor.ResultSetUtil;

/**
 * A thread's session. Its connections come from the data source; while a transaction is open they
 * are all the transaction's one connection.
 */
public class Sessao implements ISessao {

	private IGerenteDataSource gerenteDataSource;

	/**
	 * Non-null exactly while a transaction is open; its auto-commit is then off.
	 */
	private Connection conexaoTransacao;

	/**
	 * Reset to -1 at each executeQuery, and set only after a statement without rows on a plain
	 * cursor whose first generated key is a non-null integer.
	 */
	private int ultimoIdAutoIncremento = -1;

	public Sessao(IGerenteDataSource gerenteDataSource) {
		this.gerenteDataSource = gerenteDataSource;
	}

	@Override
	public ResultSet executeQuery(String sql, ParametrosGerador parametros, boolean resultSetComScroll,
	    boolean resultSetAtualizavel) throws PersistenceException {

		ultimoIdAutoIncremento = -1;
		Connection conexao = obterConexao();
		boolean retornouResultSet = false;

		try {
			// Generated keys are asked for only with a plain cursor, where no other option is
			// needed.
			boolean lerChaves = !resultSetComScroll && !resultSetAtualizavel;
			PreparedStatement ps;
			if (lerChaves) {
				ps = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			} else {
				ps = conexao.prepareStatement(sql,
				    resultSetComScroll ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
				    resultSetAtualizavel ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY);
			}
			if (parametros != null) {
				ResultSetUtil.bindParameters(ps, parametros);
			}

			// Not closed on this path, since closing the statement would also close the ResultSet
			// returned.
			if (ps.execute()) {
				retornouResultSet = true;
				return ps.getResultSet();
			}
			if (lerChaves) {
				ultimoIdAutoIncremento = lerChaveGerada(ps);
			}
			ps.close();
			return null;

		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		} finally {
			// A ResultSet keeps its connection for whoever consumes it.
			if (!retornouResultSet) {
				liberar(conexao);
			}
		}
	}

	/**
	 * Reads column 1 of the first key row. No key set, no row or SQL NULL give -1, and the key set
	 * is closed in every case.
	 */
	private int lerChaveGerada(PreparedStatement ps) throws SQLException {
		ResultSet chaves = ps.getGeneratedKeys();
		if (chaves == null) {
			return -1;
		}
		try {
			if (chaves.next()) {
				int chave = chaves.getInt(1);
				if (!chaves.wasNull()) {
					return chave;
				}
			}
			return -1;
		} finally {
			chaves.close();
		}
	}

	@Override
	public ResultSet executeQuery(String sql, boolean resultSetComScroll, boolean resultSetAtualizavel)
	    throws PersistenceException {
		return executeQuery(sql, null, resultSetComScroll, resultSetAtualizavel);
	}

	@Override
	public void beginTransaction() throws PersistenceException {
		if (conexaoTransacao != null) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_TRANSACAO_JA_ABERTA);
		}
		Connection conexao = obterConexao();
		try {
			conexao.setAutoCommit(false);
		} catch (SQLException e) {
			// conexaoTransacao is not yet set, so this connection is released here instead.
			liberar(conexao);
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_TRANSACAO_ABRINDO, e);
		}
		conexaoTransacao = conexao;
	}

	@Override
	public void commit() throws PersistenceException {
		if (conexaoTransacao == null) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_TRANSACAO_NAO_ABERTA);
		}
		try {
			conexaoTransacao.commit();
		} catch (SQLException e) {
			// Rolling back also closes and clears the transaction; should the rollback fail, its
			// exception is thrown in place of the commit's.
			rollback();
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_TRANSACAO_COMITANDO, e);
		}
		encerrarTransacao();
	}

	@Override
	public void rollback() throws PersistenceException {
		// Unlike commit, having no open transaction is not an error here.
		if (conexaoTransacao == null) {
			return;
		}
		try {
			conexaoTransacao.rollback();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		} finally {
			// In finally, so even a failed rollback leaves the session without a transaction.
			encerrarTransacao();
		}
	}

	/**
	 * Gives the connection back with auto-commit on and closes it.
	 */
	private void encerrarTransacao() throws PersistenceException {
		Connection conexao = conexaoTransacao;
		// Cleared before the calls that can fail, so the session is free of the transaction even
		// when setAutoCommit or close throws.
		conexaoTransacao = null;
		try {
			conexao.setAutoCommit(true);
			conexao.close();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_DESCONECTAR_BANCO, e);
		}
	}

	private void liberar(Connection conexao) throws PersistenceException {
		try {
			new ConnectionWrapper(conexao).close();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_FECHAR_CONEXAO, e);
		}
	}

	@Override
	public boolean isTransactionOpen() {
		return conexaoTransacao != null;
	}

	@Override
	public int getUltimoIdAutoIncremento() {
		return ultimoIdAutoIncremento;
	}

	@Override
	public Connection obterConexao() throws PersistenceException {
		if (conexaoTransacao != null) {
			return conexaoTransacao;
		}
		try {
			return gerenteDataSource.getDataSource().getConnection();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_CONECTAR_BANCO, e);
		}
	}

}
