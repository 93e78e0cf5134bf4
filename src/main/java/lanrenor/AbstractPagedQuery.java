package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.IPreparedStatement;
import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.PreparedStatementFactory;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;

import com.google.inject.Inject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

/**
 * 
 * Abstração comum do algoritmo de paginação de consultas. E cria um objeto
 * responsável por prover um mecanismo simples de controle de acesso à dados ao
 * utilizar paginação.
 *
 * @param <T>
 *            Tipo de dados a ser retornado em uma lista dos resultados da
 *            consulta feita. Este tipo de dados é a classe anotada como
 *            {@Link Entity} e sobre o qual a consulta foi montada.
 */
public abstract class AbstractPagedQuery<T> implements IPagedQuery<T> {

    /**
     * Created lazily by subclasses, reused for every page, and released by close.
     */
    protected IPreparedStatement statement;

    protected String             sql;

    /**
     * -1 means no page has run yet, so the first executeQuery runs page 0. For totalPages and
     * totalObjects, -1 means not yet computed.
     */
    protected Long               currentPage  = -1L;
    protected Long               totalPages   = -1L;
    protected Long               pageSize;     // quantidade de objetos em cada
                                                // pagina
    protected Long               totalObjects = -1L;

    protected Class              resultClass;

    /**
     * Filled by Guice injection, so instances must be created or injected through Guice, or these
     * stay null.
     */
    @Inject
    protected PreparedStatementFactory preparedStatementFactory;

    @Inject
    protected IExecutorSql             executor;

    @Inject
    protected IGerenteSessao           gerenteSessao;

    @Inject
    protected IGeradorSql              sqlGenerator;

    @Inject
    protected IGeradorSqlDoXml         sqlGeneratorXml;

    protected ResultSet          resultSet;

    protected List<T>            results;

    @Override
    public void setPageSize(long qtdeObjetos) {
        totalObjects = qtdeObjetos;
        totalPages = (qtdeObjetos + pageSize - 1) / pageSize;
    }

    @Override
    public long getRowCount() throws PersistenceException {
        // The count runs once over the unpaged SQL, with the values the pages bind, and is cached.
        if (totalObjects == -1) { // totalObjects == -1 means we need to query
                                  // the database
            ParametrosGerador parametros = buildSql();
            totalObjects = executor.countRows(sql, parametros);
        }
        return totalObjects;
    }

    /**
     * Sets this.sql, the SQL without paging, where a subclass generates it, and returns the values
     * its placeholders take, or null when it has none.
     */
    protected ParametrosGerador buildSql() {
        return null;
    }

    /**
     * Executa a consulta da página atual.
     */
    protected abstract ResultSet runPageQuery() throws PersistenceException;

    /**
     * Avança para a próxima página e a executa.
     */
    @Override
    public ResultSet executeQuery() throws PersistenceException {
        // The page advances before it runs.
        currentPage = currentPage + 1;
        resultSet = executePage(currentPage);
        return resultSet;
    }

    @Override
    public long getCurrentPage() {
        return currentPage;
    }

    @Override
    public long getLimit() throws PersistenceException {
        if (totalPages == -1) {
            // A partial last page counts: 105 rows at 50 per page gives 3.
            totalPages = (getRowCount() + pageSize - 1) / pageSize;
        }
        return totalPages;
    }

    @Override
    public long getOffset() {
        return pageSize;
    }

    @Override
    public ResultSet executePage(long numeroPagina) throws PersistenceException {

        // The previous cursor is closed first, so rows from an earlier page can no longer be read.
        closeResultSet();
        // Set before runPageQuery, which reads it to compute the offset.
        currentPage = numeroPagina;
        resultSet = runPageQuery();
        return resultSet;
    }

    /**
     * Retorna a página anterior.
     */
    @Override
    public ResultSet executeCount() throws PersistenceException {
        currentPage = currentPage - 1;

        resultSet = executePage(currentPage);

        return resultSet;
    }

    /**
     * Encerra a execução da consulta na base de dados e retorna responsável por
     * fechar a conexão bem como seus objetos de acesso aos dados.
     */
    @Override
    public void close() throws PersistenceException {
        // May be called before any page ran, since the statement is created only on first
        // execution, and again after closing.
        closeResultSet();
        if (statement != null) {
            statement.closeStatement();
            statement = null;
        }
    }

    @Override
    public boolean hasNext() throws PersistenceException {
        // Before the first page, currentPage is -1, so this says whether there is any row.
        return (currentPage + 1) * pageSize < getRowCount();
    }

    /**
     * Retorna os objetos da página anterior.
     * 
     * @throws PersistenceException
     */
    @Override
    public List<T> listPage() throws PersistenceException {

        closeResultSet();

        resultSet = executeCount();
        results = ResultSetMapper.getInstance().mapList(resultSet, resultClass, statement == null);

        return results;
    }

    /**
     * Fecha o cursor contido no objeto <code>resultSet</code>.
     * 
     * @throws PersistenceException
     */
    private void closeResultSet() throws PersistenceException {
        // Close errors are printed and swallowed, so a failing close never prevents the next page
        // from running.
        try {
            if (resultSet != null && !resultSet.isClosed()) {
                Connection conexao = resultSet.getStatement().getConnection();
                resultSet.close();
                // A page without a kept statement ran on a connection of its own.
                if (statement == null) {
                    new ConnectionWrapper(conexao).close();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<T> fetchPage(long numeroPagina) throws PersistenceException {

        // Jumps straight to the given page; the old cursor is closed inside executePage.
        resultSet = executePage(numeroPagina);
        results = ResultSetMapper.getInstance().mapList(resultSet, resultClass, statement == null);

        return results;
    }

    /**
     * Retorna os objetos da próxima página.
     * 
     * @throws PersistenceException
     */
    @Override
    public List<T> listAll() throws PersistenceException {

        // A page without a kept statement ran on a connection of its own, which mapping releases.
        resultSet = executeQuery();
        results = ResultSetMapper.getInstance().mapList(resultSet, resultClass, statement == null);

        return results;
    }

    @Override
    public void setEntityClass(Class classeAnotada) {
        // Must be set before any list method, since rows are mapped into this class.
        this.resultClass = classeAnotada;
    }

    @Override
    public ResultSet getResultSet() {
        return resultSet;
    }

    @Override
    public List<T> listResults() {
        return results;
    }

    @Override
    protected void finalize() throws PersistenceException {
        // Last-chance release of the cursor when the object is collected.
        closeResultSet();
    }

}
