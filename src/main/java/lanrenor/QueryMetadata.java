/*
 * Supplies SQL generation with table, column and select-clause metadata. It has two sources: an
 * annotated object, which gives both the column mapping and the select criteria, or a class with
 * explicit projection, filter, aggregation, grouping and ordering lists, which gives only the
 * criteria. The column getters return null when the object form was not used.
 */
package lanrenor;

import java.util.List;

public class QueryMetadata extends SqlGeneratorBase {

	/**
	 * Set only by the annotated-object constructor; it stays null with the class-and-lists
	 * constructor.
	 */
	private ObjectToColumns objectToColumns;
	private SelectCriteria selectCriteria;

	public QueryMetadata(Object objetoAnotado) {
		// Both helpers read the same annotated object, so the columns and the criteria describe
		// one table.
		objectToColumns = new ObjectToColumns(objetoAnotado);
		selectCriteria = new SelectCriteria(objetoAnotado);
	}

	public QueryMetadata(Class classeAnotada, List<String> projecao, List<Filter> filtro, List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> ordenacao) throws IntegrationRuntimeException {
		// objectToColumns is left null here, so the column-related getters below return null for
		// metadata built this way.
		selectCriteria = new SelectCriteria(classeAnotada, projecao, filtro, agregacao, agrupamento, ordenacao);
	}

	@Override
	public String getEsquema() {
		return selectCriteria.getSchema();
	}

	@Override
	public String getNomeTabela() {
		return selectCriteria.getTableName();
	}

	@Override
	public List<ColumnDefinition> getCampos() {
		// Null means this metadata was built without an annotated object, not that the table has
		// no columns.
		if (objectToColumns == null)
			return null;
		return objectToColumns.getColumns();
	}

	@Override
	public ColumnDefinition getIdentityColumn() {
		if (objectToColumns == null)
			return null;
		return objectToColumns.getIdColumn();
	}

	@Override
	public ColumnDefinition getHashColumn() {
		if (objectToColumns == null)
			return null;
		return objectToColumns.getHashColumn();
	}

	@Override
	public List<ColumnDefinition> getUniqueColumns() {
		if (objectToColumns == null)
			return null;
		return objectToColumns.getUniqueColumns();
	}

	@Override
	public List<Filter> getFiltrosWhere() {
		return selectCriteria.getFilters();
	}

	@Override
	public List<String> getAgrupamentos() {
		return selectCriteria.getGroupBy();
	}

	@Override
	public List<Filter> getFiltrosHaving() {
		// Always null, so generated SQL from this metadata has no HAVING filters.
		return null;
	}

	@Override
	public List<SortOrderParam> getOrdenacoes() {
		return selectCriteria.getOrderBy();
	}

	@Override
	public List<FunctionCall> getAgregacoes() {
		return selectCriteria.getAggregations();
	}

	@Override
	public List<String> getCamposConsulta() {
		return selectCriteria.getProjection();
	}

}
