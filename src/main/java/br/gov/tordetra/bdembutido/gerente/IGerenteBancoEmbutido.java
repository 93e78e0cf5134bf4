package br.gov.tordetra.bdembutido.gerente;

import java.util.List;

import lanrenor.ColumnMetadata;
import lanrenor.PersistenceException;

/**
 * Administration of the embedded database: open and close, timeout and retries, creating and
 * dropping databases, tables and views, and metadata listings.
 */
public interface IGerenteBancoEmbutido {

	void open() throws PersistenceException;

	/**
	 * The timeout is given in seconds.
	 */
	void setTimeout(int timeoutSegundos) throws PersistenceException;

	void close() throws PersistenceException;

	void setRetries(int tentativas) throws PersistenceException;

	boolean isOpen() throws PersistenceException;

	int getTimeout() throws PersistenceException;

	void execute(String instrucaoSql) throws PersistenceException;

	void createDatabase(String dbName, String dbUser, String dbPass) throws PersistenceException;

	void createDatabase(String dbName, String dbUser, String dbPass, boolean dbCreateIfNotExist) throws PersistenceException;

	void dropDatabase(String nome) throws PersistenceException;

	void dropTable(String tableName) throws PersistenceException;

	void dropView(String viewName) throws PersistenceException;
	
	List<ColumnMetadata> getColumns(String tableName) throws PersistenceException;

	List<ColumnMetadata> getColumns(String tableName, String columnName) throws PersistenceException;

	List<String> listTables() throws PersistenceException;

	List<String> listIndexes(String tableName) throws PersistenceException;

	List<String> listViews() throws PersistenceException;

	List<String> listDatabases() throws PersistenceException;

}
