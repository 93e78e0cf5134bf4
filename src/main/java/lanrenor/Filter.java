package lanrenor;

/**
 * Classe responsável por criar uma estutura de dados que representa uma expressao para uma clausula where.
 * 
 *
 */
public class Filter extends ColumnDefinition {

    /**
     * Operator applied between the column and the value in the WHERE clause.
     */
    private ComparisonOperator comparator;

    /**
     * Null unless a cast target is given.
     */
    private ColumnType    castType;

    /**
     * @param id
     * @param valor
     * @param comparador
     */
    public Filter(String id, Object valor, ComparisonOperator comparador) {
        // Leaves the column type unset. The four-argument form sets it afterwards.
        super(id, valor);
        this.comparator = comparador;
    }

    /**
     * Form used by SelectCriteria, with the column name and the field's mapped type.
     */
    public Filter(String id, Object valor, ColumnType tipo, ComparisonOperator comparador) {
        this(id, valor, comparador);
        setType(tipo);
    }

    /**
     * @param id
     * @param valor
     * @param tipo
     * @param comparador
     * @param tipoParaCast
     *            Na clausula <code>WHERE</code> da consulta, este atributo é o
     *            tipo-alvo para o valor contigo no atributo
     *            <code>coluna.valor</code>.
     */
    public Filter(String id, Object valor, ColumnType tipo, ComparisonOperator comparador, ColumnType tipoParaCast) {
        this(id, valor, tipo, comparador);
        // The cast target is kept apart from the column type; both may be set.
        this.castType = tipoParaCast;

    }

    /**
     * @return the tipoParaCast
     */
    public ColumnType getCastType() {
        return castType;
    }

    /**
     * @param tipoParaFazerCast
     *            the tipoParaCast to set
     */
    public void setCastType(ColumnType tipoParaFazerCast) {
        castType = tipoParaFazerCast;
    }

    /**
     * @return the comparador
     */
    public ComparisonOperator getComparator() {
        return comparator;
    }

    /**
     * @param comparador
     *            the comparador to set
     */
    public void setComparator(ComparisonOperator comparador) {
        this.comparator = comparador;
    }

}
