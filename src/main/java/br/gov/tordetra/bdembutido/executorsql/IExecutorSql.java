/*
 * Declares the one executor contract, used through Guice, that callers hold. In every ResultSet
 * method the two booleans ask for a scrollable and an updatable result set. Every method except
 * getDialect declares PersistenceException. Besides queries it also covers DML by operation type,
 * DDL by DdlCommand, loading a table from a file and counting the rows of a query.
 */
package br.gov.tordetra.bdembutido.executorsql;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import java.sql.ResultSet;

import lanrenor.DdlCommand;
import lanrenor.IPagedQuery;
import lanrenor.PersistenceException;
import lanrenor.SqlOperation;

/**
 * Contract for running SQL from an XML query identifier, from generator parameters or from a raw
 * string. Each form has a ResultSet variant and a paged IPagedQuery variant.
 */
public interface IExecutorSql {

	/**
	 * The SQL is looked up by identificadorDaQuery and filled in with provedorDeParametros before
	 * it runs.
	 */
	public ResultSet executeQueryById( String identificadorDaQuery, ParametrosConsulta provedorDeParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException;
	
	public IPagedQuery paginateQueryById( String identificadorDaQuery, ParametrosConsulta provedorDeParametros, Long quantidadeDeObjetosPorPagina ) throws PersistenceException;
	
    public ResultSet executeQuery( ProvedorParametrosSql provedorParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException;
    
    /**
     * Returns the pager only; quantidadeObjetosPorPagina sets the page size.
     */
    public IPagedQuery queryPage( ProvedorParametrosSql provedorParametros, Long quantidadeObjetosPorPagina ) throws PersistenceException;
    
    public ResultSet executeSql( String query, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException;
    
	public IPagedQuery paginateSql( String query, Long quantidadeObjetosPorPagina ) throws PersistenceException;

    /**
     * tipoComando chooses which statement is built from provedorParametros.
     */
    public ResultSet executeCommand( SqlOperation tipoComando, ProvedorParametrosSql provedorParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException;

	public void loadTableFromFile( String nomeTabela, String nomeArquivo ) throws PersistenceException;

	public String getDialect();

    /**
     * The statements generated for one command run together, so either all take effect or the
     * session rolls back.
     */
    public ResultSet executeStructuralCommand( DdlCommand tipoComando, ParametrosEstruturais provedorDeParametrosEstruturais ) throws PersistenceException;

	/**
	 * sqlSemCount is the plain query; it is wrapped in a count, and no row counts as 0.
	 */
	public Long countRows( String sqlSemCount ) throws PersistenceException;

	/**
	 * The same count, with the values of the query's placeholders bound.
	 */
	public Long countRows( String sqlSemCount, ParametrosGerador parametros ) throws PersistenceException;
    
}
