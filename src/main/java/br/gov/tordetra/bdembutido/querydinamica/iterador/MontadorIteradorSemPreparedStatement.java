/*
 * Builds page iterators that regenerate SQL text for each page and pass it to the session, rather
 * than binding paging values into a prepared statement. It mirrors the other builder method for
 * method, so either one can be injected as the interface. The constructor stores only the injected
 * factory, with no per-query state.
 */
package br.gov.tordetra.bdembutido.querydinamica.iterador;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import com.google.inject.Inject;

import lanrenor.ObjectFactory;
import lanrenor.IPagedQuery;
import lanrenor.PaginatedQuery;
import lanrenor.ParamsPagedQuery;
import lanrenor.SqlParamsPagedQuery;

public class MontadorIteradorSemPreparedStatement implements IMontadorIterador {

	private ObjectFactory objectFactory;

	@Inject
	public MontadorIteradorSemPreparedStatement(ObjectFactory fabricaObjetos) {
		super();
		objectFactory = fabricaObjetos;
	}

	@Override
	public IPagedQuery newIterator(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina) {
		// The parameter provider feeds an iterator that rebuilds its select and pagination text
		// for every page it fetches.
		return objectFactory.getObjectWithConstructorArgs(ParamsPagedQuery.class, new Class[] { ProvedorParametrosSql.class, Long.class }, new Object[] { provedorParametros, quantidadeDeObjetosPorPagina });
	}

	@Override
	public IPagedQuery newIteratorForQuery(String identificadorQuery, ParametrosConsulta parametros, Long quantidadeDeObjetosPorPagina) {
		// The query identifier and parameters feed an iterator that regenerates SQL from the XML
		// definition for each page.
		return objectFactory.getObjectWithConstructorArgs(SqlParamsPagedQuery.class, new Class[] { String.class, ParametrosConsulta.class, Long.class }, new Object[] { identificadorQuery, parametros, quantidadeDeObjetosPorPagina });
	}

	@Override
	public IPagedQuery newIteratorForSql(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina) {
		return objectFactory.getObjectWithArgs(PaginatedQuery.class, sqlSemPaginacao, quantidadeDeObjetosPorPagina);
	}

}
