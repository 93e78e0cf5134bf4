/*
 * Page iterator for a query defined in XML. For each page it regenerates the SQL from the
 * identifier and parameters, adds pagination text, and runs it through the current session with
 * those parameters.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;

import java.sql.ResultSet;

public class SqlParamsPagedQuery<T> extends AbstractPagedQuery<T> {
	protected String queryId;
	protected ParametrosConsulta paramsProvider;

	public SqlParamsPagedQuery(String identificadorDaQuery, ParametrosConsulta provedorParametros, Long quantidadeDeObjetosPorPagina) throws PersistenceException {
		super();
		this.pageSize = quantidadeDeObjetosPorPagina;
		this.paramsProvider = provedorParametros;
		this.queryId = identificadorDaQuery;
	}

	@Override
	protected ResultSet runPageQuery() throws PersistenceException {
		// Regenerates the full SQL on every page, so changes to the parameters object show up in
		// later pages.
		String sql = buildPageSql();
		return gerenteSessao.getSessao().executeQuery(sql, paramsProvider, true, false);
	}

	protected String buildPageSql() {
		// Sets the sql field before paginar reads it, so the order of these two calls matters.
		buildSql();
		return sqlGenerator.paginar(sql, currentPage, pageSize);
	}

	@Override
	protected ParametrosGerador buildSql() {
		sql = sqlGeneratorXml.gerarSqlDoXml(queryId, paramsProvider);
		return paramsProvider;
	}

}
