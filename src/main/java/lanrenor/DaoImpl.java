/*
 * Implements the generic repository over one entity class. Each write and delete builds a
 * QueryMetadata through ParameterProviderFactory and runs it on the injected IExecutorSql. Reads
 * map the returned rows into entities through ResultSetMapper. Paging methods hand the same kind
 * of query metadata to executor.queryPage and give the returned pager the entity class. Listing,
 * filtering, deleting by filter, paging and insert's id write-back all depend on entityClass, so
 * setEntityClass must run before any of them.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.util.List;

public class DaoImpl<T> implements Repository<T> {

	protected IExecutorSql executor;

	@Inject
	protected IGerenteSessao sessionManager;

	protected Class entityClass;

	@Inject
	public DaoImpl(IExecutorSql executorSql) {

		this.executor = executorSql;

	}

	public void setEntityClass(Class classeAnotada) {
		this.entityClass = classeAnotada;
	}

	public Class getEntityClass() {
		return entityClass;
	}

	/**
	 * Shortcut overload that always keeps the per-row integrity check on.
	 */
	protected List<T> queryEntities(Class classeAnotada, List<String> projecao, List<Filter> filtro,
	    List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> parametrosOrdenacao) throws PersistenceException {
		return queryEntities(classeAnotada, projecao, filtro, agregacao, agrupamento, parametrosOrdenacao, true);

	}

	@SuppressWarnings("unchecked")
	protected List<T> queryEntities(Class classeAnotada, List<String> projecao, List<Filter> filtro,
	    List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> parametrosOrdenacao,
	    boolean verificarIntegridade) throws PersistenceException {

		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forQuery(classeAnotada, projecao, filtro,
		    agregacao, agrupamento, parametrosOrdenacao);
		// The two false flags are the scroll and updatable options, as named in
		// DatabaseManager.executeCommand. The mapper's third argument is true, so the connection
		// behind this result set is closed once the rows are mapped.
		ResultSet resultSet = executor.executeCommand(SqlOperation.SELECT, provedorParametro, false, false);

		return ResultSetMapper.getInstance().mapListChecked(resultSet, classeAnotada, true, verificarIntegridade);
	}

	@Override
	public void update(T objeto) throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forObject(objeto);
		executor.executeCommand(SqlOperation.UPDATE, provedorParametro, false, false);

	}

	@Override
	public void insert(T objeto) throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forObject(objeto);
		executor.executeCommand(SqlOperation.INSERT, provedorParametro, false, false);


		// Metadata comes from entityClass, not from the object, so entityClass must be set and
		// must match the inserted type for the id field to be found.
		MetadataParser parser = new MetadataParser(entityClass);
		ReflectionAccessor classAccessor = new ReflectionAccessor(entityClass);

		ColumnMapping campoId = parser.getEntityMetadata().getIdField();
		// Read only after executeCommand has returned, so the session already holds the value left
		// by this insert.
		Long idAutoInc = (long) sessionManager.getSessao().getUltimoIdAutoIncremento();

		// -1 means the session produced no generated key for this insert
		if (idAutoInc != -1l) {
			classAccessor.setFieldValue(campoId.getField(), objeto, idAutoInc);
		}

	}

	@Override
	public void delete(T objetoRemover) throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forObject(objetoRemover);
		executor.executeCommand(SqlOperation.DELETE, provedorParametro, false, false);

	}

	@Override
	public List<T> listAll() throws PersistenceException {

		// Plain listing keeps the integrity check on; listAllDistinct(false) skips it.
		return listAllDistinct(true);
	}

	@Override
	public List<T> listAllDistinct(boolean verificarIntegridade) throws PersistenceException {

		// Every query part is null: no projection, filter, aggregation, grouping or ordering
		// reaches forQuery.
		return queryEntities(entityClass, null, null, null, null, null, verificarIntegridade);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IPagedQuery<T> paginate(Long quantidadeRegistrosPorPagina) throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forQuery(entityClass, null, null, null,
		    null, null);
		// The pager receives entityClass, the same class the query was built from.
		IPagedQuery iterador = executor.queryPage(provedorParametro, quantidadeRegistrosPorPagina);
		iterador.setEntityClass(entityClass);

		return iterador;
	}

	@Override
	public void deleteAll() throws PersistenceException {

		// Delegates with a null filter list, the same shape listAllDistinct uses to query with no
		// filter.
		deleteWhere((List<Filter>) null);

	}

	@Override
	public void deleteWhere(List<Filter> filtro) throws PersistenceException {

		// Builds the delete from a class and filter through forQuery, unlike delete(T), which
		// builds it from the object itself through forObject.
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forQuery(entityClass, null, filtro,
		    null, null, null);
		executor.executeCommand(SqlOperation.DELETE, provedorParametro, false, false);

	}

	@Override
	public List<T> findWhere(List<Filter> filtro) throws PersistenceException {

		// Goes through the shortcut overload, so filtered reads always run the integrity check.
		return queryEntities(entityClass, null, filtro, null, null, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IPagedQuery<T> paginateWhere(List<Filter> filtro, Long quantidadeRegistrosPorPagina) throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forQuery(entityClass, null, filtro,
		    null, null, null);
		IPagedQuery iterador = executor.queryPage(provedorParametro, quantidadeRegistrosPorPagina);
		iterador.setEntityClass(entityClass);

		return iterador;
	}

	@Override
	public IExecutorSql getExecutor() {
		return executor;
	}

	@Override
	public List<T> query(List<String> projecao, List<Filter> filtro, List<FunctionCall> agregacao, List<String> agrupamento,
	    List<SortOrderParam> parametrosOrdenacao) throws PersistenceException {

		return queryEntities(entityClass, projecao, filtro, agregacao, agrupamento, parametrosOrdenacao);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IPagedQuery<T> paginateQuery(Long quantidadeRegistrosPorPagina, List<String> projecao, List<Filter> filtro,
	    List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> parametrosOrdenacao)
	    throws PersistenceException {
		QueryMetadata provedorParametro = ParameterProviderFactory.getInstance().forQuery(entityClass, projecao, filtro,
		    agregacao, agrupamento, parametrosOrdenacao);
		IPagedQuery iterador = executor.queryPage(provedorParametro, quantidadeRegistrosPorPagina);
		iterador.setEntityClass(entityClass);
		return iterador;

	}

	@Override
	public ISessao getSession() {

		// Same session manager that insert reads generated keys from.
		return sessionManager.getSessao();
	}

}
