/*
 * Lazily created singleton that builds QueryMetadata in one of two ways: from a single object, for
 * insert, update and delete, or from a class plus projection, filter, aggregation, grouping and
 * ordering lists, for queries.
 */
package lanrenor;

import java.util.List;

public class ParameterProviderFactory {

	static private ParameterProviderFactory instance;

	static public ParameterProviderFactory getInstance() {
		if (instance == null) {
			instance = new ParameterProviderFactory();
		}

		return instance;
	}

	public QueryMetadata forObject(Object objetoAnotado) {

		if (objetoAnotado instanceof Entity) {
			Entity objetoPersistente = (Entity) objetoAnotado;
			// Stores the freshly computed hash on the Entity before it is written.
			objetoPersistente.setHash(objetoPersistente.obterHashCalculado());
		}
		return new QueryMetadata(objetoAnotado);

	}

	public QueryMetadata forQuery(Class classeAnotada, List<String> projecao, List<Filter> filtro,
	    List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> ordenacao) {
		return new QueryMetadata(classeAnotada, projecao, filtro, agregacao, agrupamento, ordenacao);
	}
}
