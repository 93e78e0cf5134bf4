/*
 * Page iterator that builds a select from a SQL parameter provider. For each page it adds
 * pagination text and runs the SQL through the current session with the same provider.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import java.sql.ResultSet;

public class ParamsPagedQuery<T> extends AbstractPagedQuery<T> {
	/**
	 * Source of both the generated select and the values that the session applies when it runs the
	 * query.
	 */
	protected ProvedorParametrosSql paramsProvider;

	public ParamsPagedQuery(ProvedorParametrosSql provedorParametros, Long quantidadeDeObjetosPorPagina) throws PersistenceException {
		super();
		this.paramsProvider = provedorParametros;
		this.pageSize = quantidadeDeObjetosPorPagina;
	}

	@Override
	protected ResultSet runPageQuery() throws PersistenceException {
		// Runs on every page fetch, so the SQL is generated again each time rather than cached.
		String sql = buildPageSql();
		return gerenteSessao.getSessao().executeQuery(sql, paramsProvider, true, false);
	}

	protected String buildPageSql() {
		// Must run first: it sets the sql field that paginar then reads.
		buildSql();
		return sqlGenerator.paginar(sql, currentPage, pageSize);
	}

	@Override
	protected ParametrosGerador buildSql() {
		sql = sqlGenerator.gerarSelect(paramsProvider);
		// Returns the same provider, which doubles as the generator parameters.
		return paramsProvider;
	}

}
