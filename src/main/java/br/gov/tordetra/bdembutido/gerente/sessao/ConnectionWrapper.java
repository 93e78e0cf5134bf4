package br.gov.tordetra.bdembutido.gerente.sessao;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Releases the connection behind a consumed ResultSet or statement.
 */
public class ConnectionWrapper {

	private Connection conexao;

	public ConnectionWrapper(Connection conexao) {
		this.conexao = conexao;
	}

	/**
	 * Closes the connection, unless it belongs to an open transaction (auto-commit off): the
	 * session's commit or rollback closes that one.
	 */
	public void close() throws SQLException {
		if (!conexao.isClosed() && conexao.getAutoCommit()) {
			conexao.close();
		}
	}

	public boolean isClosed() throws SQLException {
		return conexao.isClosed();
	}

}
