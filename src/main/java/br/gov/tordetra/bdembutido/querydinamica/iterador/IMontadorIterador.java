/*
 * Declares three ways to build a paged query iterator, each taking a page size: from a SQL
 * parameter provider, from a query identifier plus its parameters, or from raw unpaginated SQL.
 */
package br.gov.tordetra.bdembutido.querydinamica.iterador;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import lanrenor.IPagedQuery;

public interface IMontadorIterador {
	IPagedQuery newIterator(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina);

	IPagedQuery newIteratorForQuery(String identificadorQuery, ParametrosConsulta parametros, Long quantidadeDeObjetosPorPagina);

	IPagedQuery newIteratorForSql(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina);

}
