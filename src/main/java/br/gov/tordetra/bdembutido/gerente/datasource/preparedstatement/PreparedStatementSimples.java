/*
 * Wraps one JDBC PreparedStatement: callers bind values through getStatement, run it with execute
 * as often as needed, and at the end release both the statement and its connection with
 * closeStatement.
 */
package br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lanrenor.ErrorMessage;
import lanrenor.PersistenceException;

public class PreparedStatementSimples implements IPreparedStatement {

	private PreparedStatement statement;

	public PreparedStatementSimples(PreparedStatement statement) {
		this.statement = statement;
	}

	@Override
	public PreparedStatement getStatement() {
		return statement;
	}

	@Override
	public ResultSet execute() throws PersistenceException {
		try {
			statement.execute();
			return statement.getResultSet();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}
	}

	@Override
	public void closeStatement() throws PersistenceException {
		try {
			// Read before close, because a closed statement no longer answers getConnection;
			// ConnectionWrapper then keeps a transaction's connection open and closes any other.
			Connection conexao = statement.getConnection();
			statement.close();
			new ConnectionWrapper(conexao).close();
		} catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_PREPARED_STATEMENT_FECHAR, e);
		}
	}

}
