/*
 * Contract for a query that is read in pages. Callers set the page size, then run the query, count
 * its rows or fetch a given page. Results come back either as raw result sets or as lists of T,
 * with setEntityClass naming the class of T.
 */
package lanrenor;

import java.sql.ResultSet;
import java.util.List;

public interface IPagedQuery<T> {
    
    void setPageSize(long tamanhoPagina);
    long getRowCount() throws PersistenceException;
    long getOffset();
    long getLimit() throws PersistenceException;
    long getCurrentPage();
    ResultSet executeQuery() throws PersistenceException;
    ResultSet executeCount() throws PersistenceException;
    ResultSet executePage(long numeroPagina) throws PersistenceException;
    void close() throws PersistenceException;
    boolean hasNext() throws PersistenceException;
    void setEntityClass(Class entityClass);
    List<T> listAll() throws PersistenceException;
    List<T> listPage() throws PersistenceException;
    List<T> fetchPage(long pageNumber) throws PersistenceException;
    ResultSet getResultSet();
    public List<T> listResults();
}
