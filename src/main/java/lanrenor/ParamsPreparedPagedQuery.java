/*
 * Page iterator for a query defined in XML. It prepares the paginated SQL once, then for each page
 * binds the query parameters and then the offset and limit before it runs the shared statement.
 * Offset and limit use the last two placeholders, after all of the query's own.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.IPreparedStatement;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ParamsPreparedPagedQuery<T> extends AbstractPagedQuery<T> {
	/**
	 * Identifier of the XML query definition that buildSql expands.
	 */
	protected String queryId;
	protected ParametrosConsulta paramsProvider;

	public ParamsPreparedPagedQuery(String identificadorDaQuery, ParametrosConsulta provedorParametros, Long quantidadeDeObjetosPorPagina) throws PersistenceException {
		super();
		this.pageSize = quantidadeDeObjetosPorPagina;
		this.paramsProvider = provedorParametros;
		this.queryId = identificadorDaQuery;
	}

	@Override
	protected ResultSet runPageQuery() throws PersistenceException {
		// The statement is prepared on the first page and reused for later ones.
		PreparedStatement ps = prepareStatement().getStatement();
		try {
			// Binds the query's own values first. Their positions must come before the two paging
			// placeholders.
			ResultSetUtil.bindParameters(ps, paramsProvider);
			// the last two parameters are the paging offset and limit
			int qtdeParametro = ps.getParameterMetaData().getParameterCount();
			// Offset is the current page times the page size. For example, page 2 with size 50
			// gives offset 100 and limit 50. With 3 query parameters there are 5 in total, so the
			// offset goes to position 4 and the limit to 5.
			ps.setLong(qtdeParametro - 1, currentPage * pageSize);
			ps.setLong(qtdeParametro, pageSize);
		}
		catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}
		return statement.execute();
	}

	protected IPreparedStatement prepareStatement() {
		if (statement == null) {
			buildSql();
			// Adds paging placeholders to the SQL generated from the XML, so the statement gets
			// two extra parameters.
			statement = preparedStatementFactory.prepare(sqlGenerator.paginateWithPlaceholders(sql));
		}
		return statement;
	}

	@Override
	protected ParametrosGerador buildSql() {
		sql = sqlGeneratorXml.gerarSqlDoXml(queryId, paramsProvider);
		return paramsProvider;
	}
}
