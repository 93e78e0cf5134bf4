/*
 * Default executor that turns each kind of request into SQL text with a generator, then runs it
 * through the base class. Operations and parameter providers go to geradorSql, DDL commands to
 * geradorSqlEstrutural (as a list run in one transaction), and query identifiers to
 * geradorSqlDoXml. The paged methods only return an IPagedQuery from montadorIterador, so nothing
 * runs until it is iterated. countRows is the only method that reads the result itself and closes
 * its connection.
 */
package br.gov.tordetra.bdembutido.executorsql;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.GeradorSqlBase;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlEstrutural;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;
import br.gov.tordetra.bdembutido.querydinamica.iterador.IMontadorIterador;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import lanrenor.DdlCommand;
import lanrenor.ErrorMessage;
import lanrenor.IPagedQuery;
import lanrenor.PersistenceException;
import lanrenor.SqlOperation;

public class ExecutorSqlDefault extends ExecutorSqlBase implements IExecutorSql {
	
	private IGeradorSql geradorSql;
	
	/**
	 * Injected after construction and only when a binding exists; without one it stays null, so
	 * executeQueryById needs that binding to work.
	 */
	@Inject(optional = true)
	private IGeradorSqlDoXml geradorSqlDoXml;
	
	private IGeradorSqlEstrutural geradorSqlEstrutural;

	@Inject
	public ExecutorSqlDefault(IGeradorSql geradorSql, IGeradorSqlEstrutural geradorSqlEstrutural, IGerenteSessao gerenteSessao, IMontadorIterador montadorIterador) {
		super(gerenteSessao, montadorIterador);
		
		this.geradorSql = geradorSql;
		this.geradorSqlEstrutural = geradorSqlEstrutural;
		
	}

    @Override
    public ResultSet executeCommand( SqlOperation tipoComando, ProvedorParametrosSql provedorParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
    	
    	// The static helper picks the statement for tipoComando using this instance's generator
    	// and the given parameters.
    	String sqlExecutar = GeradorSqlBase.gerarSql( tipoComando, this.geradorSql, provedorParametros );
    	
    	return runSql( sqlExecutar, provedorParametros, resultSetComScroll, resultSetAtualizavel ); 
    	
    }

    /**
     * Each listed DdlCommand maps to one generator method; any other value leaves sqlsExecutar
     * null, and the loop in executeInTransaction then fails inside its try, which rolls back and
     * throws PersistenceException.
     */
    @Override
    public ResultSet executeStructuralCommand( DdlCommand tipoComando, ParametrosEstruturais provedorDeParametrosEstruturais ) throws PersistenceException {
    	
    	List<String> sqlsExecutar = null;
    	
		if ( tipoComando == DdlCommand.CRIAR_TABELA ) {
			
			sqlsExecutar = geradorSqlEstrutural.gerarCriarTabela( provedorDeParametrosEstruturais );
			
		}
		else if ( tipoComando == DdlCommand.CRIAR_INDICE )
		{
			
			sqlsExecutar = geradorSqlEstrutural.gerarCriarIndice( provedorDeParametrosEstruturais );
			
		} 
		else if ( tipoComando == DdlCommand.ALTERAR_COLUNAS ) 
		{
			
			sqlsExecutar = geradorSqlEstrutural.gerarAlterarColunas( provedorDeParametrosEstruturais ); 
			
		}
		else if ( tipoComando == DdlCommand.INCLUIR_COLUNAS )
		{
			
			sqlsExecutar = geradorSqlEstrutural.gerarIncluirColunas( provedorDeParametrosEstruturais );
			
		}
		else if ( tipoComando == DdlCommand.REMOVER_COLUNAS )
		{
			
			sqlsExecutar = geradorSqlEstrutural.gerarRemoverColunas( provedorDeParametrosEstruturais ); 
			
		}
		else if ( tipoComando == DdlCommand.REMOVER_TABELA )
		{
			
			sqlsExecutar = geradorSqlEstrutural.gerarRemoverTabela( provedorDeParametrosEstruturais ); 
			
		}
		
    	// DDL always gets a non-scrolling, read-only result set, whatever the statements are.
    	return executeInTransaction( provedorDeParametrosEstruturais, sqlsExecutar, false, false );
    	
    }

    @Override
    public ResultSet executeQuery( ProvedorParametrosSql provedorParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
    	
    	String sqlExecutar = geradorSql.gerarSelect( provedorParametros );
		
		return runSql( sqlExecutar, provedorParametros, resultSetComScroll, resultSetAtualizavel );
		
    }
    
    @Override
    public IPagedQuery queryPage( ProvedorParametrosSql provedorParametros, Long quantidadeObjetosPorPagina ) {
    	
    	return this.montadorIterador.newIterator( provedorParametros, quantidadeObjetosPorPagina );
    	
    }
    
    @Override
    public ResultSet executeSql( String query, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
		
		// No parameters are bound, so the query text must be complete as given.
		return runSql( query, (ParametrosGerador) null, resultSetComScroll, resultSetAtualizavel );
		
	}

	@Override
	public IPagedQuery paginateSql( String query, Long quantidadeObjetosPorPagina ) throws PersistenceException {
		
		return paginate( query, quantidadeObjetosPorPagina );
		
	}

	@Override
	public ResultSet executeQueryById( String identificadorDaQuery, ParametrosConsulta provedorDeParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
		
		String sqlExecutar = geradorSqlDoXml.gerarSqlDoXml(identificadorDaQuery, provedorDeParametros);
		
		return runSql( sqlExecutar, (ParametrosGerador) provedorDeParametros, resultSetComScroll, resultSetAtualizavel );
		
	}

	@Override
	public IPagedQuery paginateQueryById( String identificadorDaQuery, ParametrosConsulta provedorDeParametros, Long quantidadeDeObjetosPorPagina ) {
		
		return paginateByQueryId( identificadorDaQuery, provedorDeParametros, quantidadeDeObjetosPorPagina );
		
	}

	@Override
	public Long countRows( String sqlSemCount ) throws PersistenceException {
		
		// Same count with a null parameter provider, for SQL that has no placeholders.
		return countRows( sqlSemCount, null );
		
	}

	@Override
	public Long countRows( String sqlSemCount, ParametrosGerador parametros ) throws PersistenceException {
		
		// Wraps the given SQL in a count, with the given values bound. The first column of the
		// first row is the result, and 0 is returned when no row comes back.
		String sqlCount = geradorSql.gerarSqlCount( sqlSemCount );
		
		ResultSet rs = null;
		
		try {
			
			// Read forward once and never updated, so a plain result set is enough.
			rs = runSql( sqlCount, parametros, false, false );
			
			// Example: if the count query returns one row whose first column is 42, the method
			// returns 42L; with no row it returns 0L.
			if ( rs.next() ) {
				
				return rs.getLong( 1 );
				
			} else {
				
				return 0L;
				
			}
			
		} catch (SQLException e) {
			
			throw new PersistenceException( ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e );
			
		} finally {
			
			if ( rs != null ) {
				
				try {
					
					// The connection behind the result set is closed through ConnectionWrapper
					// once the value is read; if this close fails, its PersistenceException
					// replaces the value the try block was returning.
					new ConnectionWrapper( rs.getStatement().getConnection() ).close();
					
				} catch ( SQLException e ) {
					
					throw new PersistenceException( ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e );

				}
				
			}
			
		}
		
	}

	@Override
	public void loadTableFromFile( String nomeTabela, String nomeArquivo ) throws PersistenceException {
		
		// The generator builds the load statement from the table and file names; it runs with no
		// parameters and its result set is dropped.
		String sqlExecutar = this.geradorSql.montarSql( nomeTabela, nomeArquivo );
		
		runSql( sqlExecutar, (ParametrosGerador) null, false, false );
		
	}

	@Override
	public String getDialect() {
		
		// The dialect string comes from the generator's gerarSqlPadrao.
		return this.geradorSql.gerarSqlPadrao();
		
	}

}
