package br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import lanrenor.PersistenceException;

/**
 * A prepared statement that can run again and again with new values, until closeStatement.
 */
public interface IPreparedStatement {

	PreparedStatement getStatement();

	/**
	 * Runs the statement with the values bound now; a statement that gives no rows returns null.
	 */
	ResultSet execute() throws PersistenceException;

	/**
	 * Closes the statement and, unless it belongs to an open transaction, its connection.
	 */
	void closeStatement() throws PersistenceException;

}
