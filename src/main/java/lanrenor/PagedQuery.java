package lanrenor;

import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.IPreparedStatement;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Paged query built from a SQL parameter provider. The statement is generated and prepared once,
 * then reused for every page.
 */
public class PagedQuery<T> extends AbstractPagedQuery<T> {

    protected ProvedorParametrosSql    queryParams;

    /**
     * Objeto construtor desta classe para consultas ANSI SQL avançadas paginadas.
     * 
     * @param provedorParametros
     * @param quantidadeDeObjetosPorPagina
     *            Quantidade de objetos que serão retornados em cada página.
     * @throws PersistenceException
     */
    public PagedQuery(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina) throws PersistenceException {        
        this.queryParams = provedorParametros;
        this.pageSize    = quantidadeDeObjetosPorPagina;
    }
    
    /**
     * Executa a consuta com base nas configurações definidas nos construtores desta classe.
     * Os dois últimos parâmetros do comando recebem o deslocamento e o tamanho da página.
     * 
     * @throws PersistenceException
     */
    @Override
    protected ResultSet runPageQuery() throws PersistenceException {

        // Prepared on the first call only; later pages rebind parameters on the same statement.
        PreparedStatement ps = prepareStatement().getStatement();

        try {
            // Provider parameters are bound first. The generated SQL must end with two
            // placeholders, offset then page size. JDBC indices are 1-based, so these are count-1
            // and count.
            ResultSetUtil.bindParameters(ps, this.queryParams);
            int qtdeParametro = ps.getParameterMetaData().getParameterCount();
            // Offset is page times size, e.g. page 2 with 50 per page skips 100 rows.
            ps.setLong(qtdeParametro - 1, this.currentPage*this.pageSize);
            ps.setLong(qtdeParametro, this.pageSize);            
        } catch (SQLException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
        }
        
        
        return statement.execute();
    }

    protected IPreparedStatement prepareStatement() {

        if (this.statement == null) {
            
            // Changing queryParams after the first call does not change the SQL.
            buildSql();
            String sqlComPaginacao = sqlGenerator.paginateWithPlaceholders(this.sql);

            this.statement = this.preparedStatementFactory.prepare(sqlComPaginacao);
        }

        return this.statement;
    }

    @Override
    protected ParametrosGerador buildSql() {
        this.sql = sqlGenerator.gerarSelect(this.queryParams);
        return this.queryParams;
    }

}
