/*
 * Base DAO that runs queries, either by a query identifier with parameters or by literal SQL. It
 * returns results in one of three forms: a list mapped to the entity class, a paged iterator, or
 * the raw ResultSet. All work goes through the executor and entity class that it inherits.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.iterador.IMontadorIterador;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.util.List;

public abstract class BaseDao<T> extends DaoImpl<T> {

	/**
	 * Iterator builder held for subclasses; the code here never assigns or reads it.
	 */
	protected IMontadorIterador iteratorBuilder;

	@Inject
	public BaseDao(IExecutorSql executorSql) {
		super(executorSql);
	}

	public List<T> listByQuery(String identificadorQuery, ParametrosConsulta parametros) throws PersistenceException {
		ResultSet rs = executor.executeQueryById(identificadorQuery, parametros, false, false);
		// Maps every row of the result set to an instance of the entity class this DAO was set up
		// for.
		return ResultSetMapper.getInstance().mapList(rs, entityClass, true);
	}

	public IPagedQuery<T> iteratorByQuery(String identificadorQuery, ParametrosConsulta parametros, Long qtdeObjetosPorPagina) throws PersistenceException {
		// The executor builds the iterator. Setting the entity class next is what lets each
		// fetched page be mapped to this DAO's type.
		IPagedQuery<T> iterador = executor.paginateQueryById(identificadorQuery, parametros, qtdeObjetosPorPagina);
		iterador.setEntityClass(entityClass);
		return iterador;
	}

	public ResultSet resultSetByQuery(String identificadorQuery, ParametrosConsulta parametros) throws PersistenceException {
		// Returns the ResultSet unmapped, so the caller reads and handles the rows directly.
		return executor.executeQueryById(identificadorQuery, parametros, false, false);
	}

	public List<T> listBySql(String query) throws PersistenceException {
		ResultSet rs = executor.executeSql(query, false, false);
		return ResultSetMapper.getInstance().mapList(rs, entityClass, true);
	}

	public IPagedQuery<T> iteratorBySql(String query, Long quantidadeObjetosPorPagina) throws PersistenceException {
		// Same as the query-identifier version, but the SQL text goes to the executor as is,
		// before paging is applied.
		IPagedQuery<T> iterador = executor.paginateSql(query, quantidadeObjetosPorPagina);
		iterador.setEntityClass(entityClass);
		return iterador;
	}

	public ResultSet resultSetBySql(String query) throws PersistenceException {
		return executor.executeSql(query, false, false);
	}

}
