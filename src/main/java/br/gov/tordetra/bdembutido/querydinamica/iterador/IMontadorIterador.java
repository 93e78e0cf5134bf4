package br.gov.tordetra.bdembutido.querydinamica.iterador;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import lanrenor.PagedQuery2;

/**
 * Builds paged iterators. The two implementations differ in whether SQL is sent as prepared
 * statements or regenerated with literal paging.
 */
public interface IMontadorIterador {
	PagedQuery2 newIterator(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina);

	PagedQuery2 newIteratorForQuery(String identificadorQuery, ParametrosConsulta parametros, Long quantidadeDeObjetosPorPagina);

	PagedQuery2 newIteratorForSql(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina);

}
