package lanrenor;

/**
 * Representa um parâmetro da clausula <code>order by</code> de uma consulta SQL.
 * 
 *
 */
public class SortOrderParam {

    /**
     * A direção da ordenação.
     * 
     * @see SortDirection
     */
    private SortDirection sortOrder;

    /**
     * Nome do parâmetro de uma função função.
     */
    private String        functionParameter;

    /**
     * Retorna a direção de ordenação.
     * 
     * @return the ordenacao
     * @see SortDirection
     */
    public SortDirection getSortOrder() {
        // Null when no direction was set. SelectCriteria copies it unchanged.
        return sortOrder;
    }

    /**
     * Define a direção da ordenação.
     * 
     * @param ordenacao
     *            the ordenacao to set
     * @see SortDirection
     */
    public void setSortOrder(SortDirection ordenacao) {
        this.sortOrder = ordenacao;
    }

    /**
     * Retorna o nome do parâmetro de uma função de agregação.
     * Ex: Se a função for <code>max(col 1)</code>, então será retornado col 1.
     * 
     * @return the parametroFuncaoOrdenacao
     */
    public String getFunctionParameter() {
        // SelectCriteria expects an entity attribute name here, matched ignoring case. It returns
        // a new param holding the mapped column name instead. An unknown name throws
        // RuntimeParserException.
        return functionParameter;
    }

    /**
     * Define o nome do parâmetro de uma função de agregação.
     * Ex: Se a função for <code>max(col 1)</code>, então deverá ser
     * definido col 1.
     * 
     * @param parametroFuncaoOrdenacao
     *            the parametroFuncaoOrdenacao to set
     */
    public void setFunctionParameter(String parametroFuncaoOrdenacao) {
        // Must not be null when passed to SelectCriteria, which calls toUpperCase on it.
        this.functionParameter = parametroFuncaoOrdenacao;
    }

}
