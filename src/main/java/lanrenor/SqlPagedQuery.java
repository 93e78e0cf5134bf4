/*
 * Page iterator for literal SQL with no query parameters. It prepares the SQL once with paging
 * placeholders added, then binds only the offset and limit for each page.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.IPreparedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlPagedQuery<T> extends AbstractPagedQuery<T> {
	public SqlPagedQuery(String sqlSemPaginacao, Long quantidadeDeObjetosPorPagina) throws PersistenceException {
		super();
		this.pageSize = quantidadeDeObjetosPorPagina;
		// The SQL is stored as given. Paging is added only when the statement is first prepared.
		sql = sqlSemPaginacao;
	}

	@Override
	protected ResultSet runPageQuery() throws PersistenceException {
		PreparedStatement ps = prepareStatement().getStatement();
		try {
			// the last two parameters are the paging offset and limit
			int qtdeParametro = ps.getParameterMetaData().getParameterCount();
			// With no query parameters the count is 2, so the offset goes to position 1 and the
			// limit to 2. For example, page 3 with size 20 gives offset 60.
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
			// Prepared once and kept in the inherited statement field for all later pages.
			statement = preparedStatementFactory.prepare(sqlGenerator.paginateWithPlaceholders(sql));
		}
		return statement;
	}
}
