/*
 * Shared SQL helpers that executors build on: run one statement on the current session, build
 * paged iterators, or run a list of statements as one unit. Each call asks gerenteSessao for the
 * session, so no session or connection is kept in this object. Paging is handed entirely to
 * montadorIterador and runs no SQL here. executeInTransaction is the only place that opens,
 * commits or rolls back a transaction, and it commits only a transaction it opened itself.
 */
package br.gov.tordetra.bdembutido.executorsql;

import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.bdembutido.querydinamica.iterador.IMontadorIterador;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.util.List;

import lanrenor.ErrorMessage;
import lanrenor.IPagedQuery;
import lanrenor.PersistenceException;

public class ExecutorSqlBase {
	
	protected IGerenteSessao gerenteSessao;
	protected IMontadorIterador montadorIterador;
	
	@Inject
	public ExecutorSqlBase( IGerenteSessao gerenteSessao, IMontadorIterador montadorIterador ) {
		super();
		this.gerenteSessao = gerenteSessao;
		this.montadorIterador = montadorIterador;
	}

	/**
	 * Both flags are passed straight to the session, which decides the result set's scroll and
	 * update behaviour; provedorParametros may be null when the SQL has no placeholders.
	 */
	protected ResultSet runSql( String sqlExecutar, ParametrosGerador provedorParametros, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
		
		return gerenteSessao.getSessao().executeQuery( sqlExecutar, provedorParametros, resultSetComScroll, resultSetAtualizavel );
		
	}

	protected IPagedQuery paginate( String sqlExecutar, Long quantidadeRegistrosPorPagina ) {
		
		return this.montadorIterador.newIteratorForSql( sqlExecutar, quantidadeRegistrosPorPagina );
		
	}

	protected IPagedQuery paginateByQueryId(String identificadorDaQuery, ParametrosConsulta provedorParametros, Long quantidadeDeObjetosPorPagina) {
		
		return this.montadorIterador.newIteratorForQuery( identificadorDaQuery, provedorParametros, quantidadeDeObjetosPorPagina );
		
	}

	/**
	 * Statements run in list order, and each result overwrites rs, so only the last statement's
	 * ResultSet is returned; with an empty list the transaction is still opened and committed and
	 * null is returned.
	 */
	protected ResultSet executeInTransaction(ParametrosEstruturais provedorDeParametrosEstruturais, List<String> sqlsExecutar, boolean resultSetComScroll, boolean resultSetAtualizavel ) throws PersistenceException {
		
		ISessao sessao = this.gerenteSessao.getSessao();
		
		// Only opens and commits a transaction if none was already open
		boolean transacaoAbertaAnteriormente = sessao.isTransactionOpen();
		
		ResultSet rs = null;
		
		try {
			
			if ( !transacaoAbertaAnteriormente ) {
				
				sessao.beginTransaction();
				
			}
			
			for (String sqlExecutar: sqlsExecutar) {
				
				// The structural parameters are bound to every statement in the list, not only to
				// the first.
				rs = runSql( sqlExecutar, provedorDeParametrosEstruturais, resultSetComScroll, resultSetAtualizavel );
				
			}

			if ( !transacaoAbertaAnteriormente ) {
				
				sessao.commit();
				
			}

			return rs;
			
		} catch (Exception e) {
			
			// Rollback is called on any failure, including when the transaction was already open
			// before this call, so the caller's earlier work in that transaction is rolled back
			// too.
			sessao.rollback();

			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);

		}
		
	}

}
