/*
 * Each administrative call declares PersistenceException; the port-taking variants pair start and
 * shutdown for one given port.
 */
package br.gov.tordetra.bdembutido.gerente;

import java.util.List;

import lanrenor.ColumnMetadata;
import lanrenor.PersistenceException;

/**
 * Administration of the embedded database: start and shut down, with or without a port, creating
 * and dropping databases and schemas, and metadata listings.
 */
public interface IGerenteBancoEmbutido {

	void iniciar() throws PersistenceException;

	/**
	 * Starts listening on the given port; getPorta reports the port in use.
	 */
	void iniciarComPorta(int porta) throws PersistenceException;

	void encerrar() throws PersistenceException;

	void encerrarComPorta(int porta) throws PersistenceException;

	boolean estaIniciado() throws PersistenceException;

	int getPorta() throws PersistenceException;

	void criarBanco(String nomeBanco) throws PersistenceException;

	/**
	 * Like criarBanco, with a user and password for the new database.
	 */
	void criarBancoComUsuario(String nomeBanco, String usuario, String senha) throws PersistenceException;

	/**
	 * Adds dataEncryption, which requests encryption of the database's stored data.
	 */
	void criarBancoCompleto(String nomeBanco, String usuario, String senha, boolean dataEncryption) throws PersistenceException;

	void apagarBanco(String nomeBanco) throws PersistenceException;

	void criarSchema(String nomeSchema) throws PersistenceException;

	void apagarSchema(String nomeSchema) throws PersistenceException;
	
	/**
	 * Columns of a table, as ColumnMetadata, without naming a schema; listarColunasDoSchema
	 * narrows the lookup to one schema.
	 */
	List<ColumnMetadata> listarColunas(String nomeTabela) throws PersistenceException;

	List<ColumnMetadata> listarColunasDoSchema(String nomeSchema, String nomeTabela) throws PersistenceException;

	List<String> listarTabelas() throws PersistenceException;

	List<String> listarTabelasDoSchema(String nomeSchema) throws PersistenceException;

	List<String> listarSchemas() throws PersistenceException;

	List<String> listarBancos() throws PersistenceException;

}
