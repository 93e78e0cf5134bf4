/*
 * Turns query criteria written with entity field names into the table's column names, checking
 * each name against the entity's mapped fields. The first constructor resolves filters,
 * projection, group-by, aggregations and order-by in that order. The second builds a single
 * equality filter on the id field from an object's own id value. Names match the Java field names
 * without regard to case and are replaced by the mapped column name; a name that matches no field
 * raises RuntimeParserException. Filter values on enum-backed fields are converted to the value
 * the enum stores.
 */
package lanrenor;

import java.util.ArrayList;
import java.util.List;

public class SelectCriteria extends EntityMapper {

    private List<Filter>        filters;
    private List<String>        groupBy;
    private List<String>        projection;
    private List<FunctionCall>  aggregations;
    private List<SortOrderParam>      orderBy;
    private Filter              removalFilter;
    private Class<?>             entityClass;


    /*
     * Monta os critérios da consulta com base nos atributos da classe anotada.
     */
    public SelectCriteria(Class classeAnotada, List<String> projecao, List<Filter> filtro, List<FunctionCall> agregacao, List<String> agrupamento,
            List<SortOrderParam> ordenacao) throws RuntimeParserException {

        super(classeAnotada);
        this.entityClass = classeAnotada;
        // Filters are resolved first, so an unknown filter name fails before any projection name
        // is checked; a null input list leaves its getter returning null, except filters, which
        // become an empty list.
        try {
            applyFilters(filtro);
            applyProjection(projecao);
            applyGroupBy(agrupamento);
            applyAggregations(agregacao);
            applyOrderBy(ordenacao);

        } catch (RuntimeException e) {
            // Every runtime failure, including a RuntimeParserException naming the unknown
            // attribute, is rewrapped under the generic parse message, with the specific one kept
            // as the cause.
            throw new RuntimeParserException(ErrorMessage.MSG_INT_ERRO_PARSER_FILTRO_OBJETO_ANOTADO, e);
        }
    }

    /*
     * Utilize esse construtor para especificar os valores os construtores dos atributos.
     * A lista de "filtros" serão montado com base no atributo anotado com o {@Link Id}.
     */
    public SelectCriteria(Object objeto) throws RuntimeParserException {
        super(objeto.getClass());

        this.entityClass = objeto.getClass();
        
        
        ComparisonOperator comparador = ComparisonOperator.IGUAL;
        // When the entity's metadata has no id mapping, getIdField() returns null and the
        // resulting exception leaves unwrapped, since this runs before the try below.
        String idAtributo = getMetadata().getEntityMetadata().getIdField().getField().getName();

        ReflectionAccessor reflectionAccessor = new ReflectionAccessor(this.entityClass);
        // The value comes from the public getter named "get" plus the field name, through
        // ReflectionAccessor.
        Object valor = reflectionAccessor.getFieldValue(getMetadata().getEntityMetadata().getIdField().getField(), objeto);
        
        // Uses the Java field name, not the column name, because applyFilters matches on field
        // names and puts the column name in its place.
        Filter parametroFiltroRemocao = new Filter(idAtributo, valor, comparador);
        List<Filter> filtrosAtributo = new ArrayList<Filter>();
        filtrosAtributo.add(parametroFiltroRemocao);
        
        try {
            applyFilters(filtrosAtributo);
        } catch (RuntimeException e) {
            throw new RuntimeParserException(ErrorMessage.MSG_INT_ERRO_PARSER_FILTRO_OBJETO_ANOTADO, e);
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Each of these returns null when the matching constructor argument was null or the object
     * constructor was used.
     */
    public List<String> getGroupBy() {
        return groupBy;
    }

    public List<String> getProjection() {
        return projection;
    }

    public List<FunctionCall> getAggregations() {
        return aggregations;
    }

    public List<SortOrderParam> getOrderBy() {
        return orderBy;
    }

    /**
     * Processa a clausula Order By.
     * 
     * @param ordenacao
     */
    private void applyOrderBy(List<SortOrderParam> ordenacao) {
        if (ordenacao != null) {
            
            this.orderBy = new ArrayList<SortOrderParam>();
            
            for (SortOrderParam paramOrdenacao : ordenacao) {
                boolean encontrouAtributo = false;
                for (ColumnMapping metadadosCampo : this.getMetadata().getEntityMetadata().getFields()) {
                    // Every mapped field is compared, with no stop at the first hit, so two fields
                    // differing only by case would both add a column; for example "NOME" resolves
                    // to the column of field nome with the same direction.
                    if (paramOrdenacao.getFunctionParameter().toUpperCase().equals(metadadosCampo.getField().getName().toUpperCase())) {
                        // A new SortOrderParam is built so the caller's list keeps the field
                        // names.
                        SortOrderParam p = new SortOrderParam();
                        p.setSortOrder(paramOrdenacao.getSortOrder());
                        p.setFunctionParameter(metadadosCampo.getName());
                        this.orderBy.add(p);
                        encontrouAtributo = true;
                    }
                }
                if (!encontrouAtributo) {
                    throw new RuntimeParserException("A classe " + entityClass.getSimpleName() + " não possui o atributo " + paramOrdenacao.getFunctionParameter());
                }
            }
        }
    }

    /**
     * Processa a agregacao de atributos.
     * 
     * @param agregacao
     */
    private void applyAggregations(List<FunctionCall> agregacao) {
        if (agregacao != null) {
            
            this.aggregations = new ArrayList<FunctionCall>();
            
            for (FunctionCall p : agregacao) {

                List<String> listaColunasAgregacao = new ArrayList<String>();

                for (String parametro : p.getParameters()) {
                    
                    // "*" is dropped rather than resolved, so parameters ["*", "valor"] yield only
                    // the column for valor, and count(*) ends with an empty parameter list.
                    if (parametro.equals("*")) {
                        continue;
                    }

                    boolean encontrouAtributo = false;
                    for (ColumnMapping metadadosCampo : this.getMetadata().getEntityMetadata().getFields()) {
                        if (parametro.toUpperCase().equals(metadadosCampo.getField().getName().toUpperCase())) {
                            listaColunasAgregacao.add(metadadosCampo.getName());
                            encontrouAtributo = true;
                        }
                    }
                    if (!encontrouAtributo) {
                        throw new RuntimeParserException("A classe " + entityClass.getSimpleName() + " não possui o atributo " + parametro);
                    }
                }

                // The copy keeps the function and return mnemonic and swaps in the resolved column
                // names.
                FunctionCall parametrosAgregacaoColuna = new FunctionCall();
                parametrosAgregacaoColuna.setFunction(p.getFunction());
                parametrosAgregacaoColuna.setParameters(listaColunasAgregacao);
                parametrosAgregacaoColuna.setReturnMnemonic(p.getReturnMnemonic());
                
                this.aggregations.add(parametrosAgregacaoColuna);
            }
        }
    }

    /**
     * Analisa a clausula projection com base nos campos da classe anotada.
     */
    private void applyProjection(List<String> projecao) {
        // Unlike filters, a null projection leaves the field null; an empty list gives an empty
        // result.
        if (projecao != null) {
            this.projection = new ArrayList<String>();
            for (String p : projecao) {
                boolean encontrouAtributo = false;
                for (ColumnMapping metadadosCampo : this.getMetadata().getEntityMetadata().getFields()) {
                    if (p.toUpperCase().equals(metadadosCampo.getField().getName().toUpperCase())) {
                        this.projection.add(metadadosCampo.getName());
                        encontrouAtributo = true;
                    }
                }
                if (!encontrouAtributo) {
                    throw new RuntimeParserException("A classe " + entityClass.getSimpleName() + " não possui o atributo " + p);
                }
            }
        }
    }

    /**
     * Processa as expressoes para a clausula Group By.
     * 
     * @param agrupamento
     */
    private void applyGroupBy(List<String> agrupamento) {
        if (agrupamento != null) {
            this.groupBy = new ArrayList<String>();
            for (String nomeAgrupamento : agrupamento) {
                boolean encontrouAtributo = false;
                for (ColumnMapping metadadosCampo : this.getMetadata().getEntityMetadata().getFields()) {
                    if (nomeAgrupamento.toUpperCase().equals(metadadosCampo.getField().getName().toUpperCase())) {
                        this.groupBy.add(metadadosCampo.getName());
                        encontrouAtributo = true;
                    }
                }
                if (!encontrouAtributo) {
                    throw new RuntimeParserException("A classe " + entityClass.getSimpleName() + " não possui o atributo " + nomeAgrupamento);
                }
            }
        }
    }

    /**
     * Analisa os filtros com base na classe persistente representada por esse
     * objeto de transformação.
     * 
     * @param filtrosAtributo
     * @throws IntegrationRuntimeException
     * @throws RuntimeParserException 
     */
    private void applyFilters(List<Filter> filtrosAtributo) throws IntegrationRuntimeException, RuntimeParserException {

        // Always replaced with a new list, even for null input, so getFilters never returns null
        // after construction.
        this.filters = new ArrayList<Filter>();

        if (filtrosAtributo != null) {
            for (Filter parametroFiltro : filtrosAtributo) {
                boolean encontrouAtributo = false;
                for (ColumnMapping metadadosCampo : this.getMetadata().getEntityMetadata().getFields()) {
                    if (parametroFiltro.getId().toUpperCase().equals(metadadosCampo.getField().getName().toUpperCase())) {
                        // Only the value and comparator pass through; the caller's type and cast
                        // type are replaced by the mapped column type, with no cast type set.
                        this.filters.add(buildFilter(parametroFiltro.getValue(), parametroFiltro.getComparator(), metadadosCampo));
                        encontrouAtributo = true;
                    }
                }
                if (!encontrouAtributo) {
                    throw new RuntimeParserException("A classe " + entityClass.getSimpleName() + " não possui o atributo " + parametroFiltro.getId());
                }
            }
        }
    }

    /**
     * Cria uma nova instancia de {@Link Filter} com base em metadados
     * associados ao campo que será processado em uma construção de uma consulta
     * ou operação nativa.
     * 
     * @param valor
     * @param comparador
     * @param metaDadosCampo
     * @throws IntegrationRuntimeException
     */
    private Filter buildFilter(Object valor, ComparisonOperator comparador, ColumnMapping metaDadosCampo) throws IntegrationRuntimeException {

        // Se o campo for referenciado a um atributo de objeto, então à ele será atribuido um valor de enum.
        Object valorTransformado = (metaDadosCampo.getEnumField() == null ? valor : convertEnumValue(valor, metaDadosCampo));

        // The filter id becomes the column name, so later SQL building works with column names
        // only.
        return new Filter(metaDadosCampo.getName(), valorTransformado, metaDadosCampo.getType(), comparador);
    }

    /**
     * For an enum-backed field, an Enum value is replaced by the value of its enum field; any
     * other value, such as an already stored code or null, is returned unchanged.
     */
    private Object convertEnumValue(Object objEnum, ColumnMapping metaDadosCampo) {

        // The accessor works on the mapped field's declared type, which holds the getter for the
        // enum field.
        ReflectionAccessor accessor = new ReflectionAccessor(metaDadosCampo.getField().getType());

        if (objEnum instanceof Enum) {
            return accessor.getFieldValue(metaDadosCampo.getEnumField(), objEnum);
        } else {
            return objEnum;
        }

    }

}
