/*
 * Pages a plain SQL query by asking the SQL generator to wrap it for the current page and page
 * size, then running the wrapped text through the executor.
 */
package lanrenor;

import java.sql.ResultSet;

public class PaginatedQuery<T> extends AbstractPagedQuery<T> {
    
    public PaginatedQuery(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina)
            throws PersistenceException {
        
        this.pageSize = quantidadeDeObjetosPorPagina;
        this.sql = sqlSemPaginacao;
    }
    
    @Override
    protected ResultSet runPageQuery()
            throws PersistenceException {
        return executor.executeSql(buildPageSql(), true, false);
    }
    
    protected String buildPageSql() {
        // currentPage and pageSize are unboxed here, so both must be non-null before a page is
        // fetched.
        return sqlGenerator.paginar(sql, currentPage.longValue(), pageSize.longValue());
    }
}
