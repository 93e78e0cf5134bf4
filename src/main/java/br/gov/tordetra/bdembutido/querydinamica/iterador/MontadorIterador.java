/*
 * Builds page iterators whose paging offset and limit are bound into a prepared statement. It is
 * used for the query-identifier and raw-SQL cases, and each call returns a new object from the
 * injected factory. The only state is that factory, so instances hold nothing per query.
 */
package br.gov.tordetra.bdembutido.querydinamica.iterador;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import com.google.inject.Inject;

import lanrenor.ObjectFactory;
import lanrenor.PagedQuery;
import lanrenor.IPagedQuery;
import lanrenor.ParamsPreparedPagedQuery;
import lanrenor.SqlPagedQuery;

public class MontadorIterador implements IMontadorIterador {

	/**
	 * Factory that creates each iterator, set once by the injected constructor.
	 */
	private ObjectFactory objectFactory;

	@Inject
	public MontadorIterador(ObjectFactory fabricaObjetos) {
		objectFactory = fabricaObjetos;
	}

	@Override
	public IPagedQuery newIterator(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina) {
		// Passes the declared constructor parameter types next to the values, so the intended
		// constructor can be named even when an argument is null.
		return objectFactory.getObjectWithConstructorArgs(PagedQuery.class, new Class[] { ProvedorParametrosSql.class, Long.class }, new Object[] { provedorParametros, quantidadeDeObjetosPorPagina });
	}

	@Override
	public IPagedQuery newIteratorForQuery(String identificadorQuery, ParametrosConsulta parametros, Long quantidadeDeObjetosPorPagina) {
		// The query identifier and parameters go to an iterator that binds them into a prepared
		// statement before it binds the offset and limit for each page.
		return objectFactory.getObjectWithConstructorArgs(ParamsPreparedPagedQuery.class, new Class[] { String.class, ParametrosConsulta.class, Long.class }, new Object[] { identificadorQuery, parametros, quantidadeDeObjetosPorPagina });
	}

	@Override
	public IPagedQuery newIteratorForSql(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina) {
		// Unlike the other two methods, no parameter types are given here, only the argument
		// values.
		return objectFactory.getObjectWithArgs(SqlPagedQuery.class, sqlSemPaginacao, quantidadeDeObjetosPorPagina);
	}

}
