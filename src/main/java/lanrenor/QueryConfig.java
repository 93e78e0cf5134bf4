package lanrenor;

import java.util.HashMap;

/**
 * Configuração das consultas e dos separadores usados na montagem dos
 * prepared statements.
 */

public class QueryConfig {

    /**
     * Package-private fields, so other classes in this package can read them without the getters.
     * Everything here starts null; no defaults are supplied, so each value must be set before use.
     */
    HashMap<String, SqlQuery> queries;
    /**
     * Separator between parameters when prepared statements are assembled.
     */
    String parameterSeparator;
    /**
     * Separator used between parts of a prepared statement definition.
     */
    String preparedStatementSeparator;
    /**
     * Separator between a prepared statement value and its type.
     */
    String preparedStatementTypeSeparator;

    /**
     * Retorna o mapa de consultas.
     */
    public HashMap<String, SqlQuery> getQueries() {
        return queries;
    }

    public void setQueries(HashMap<String, SqlQuery> queries) {
        this.queries = queries;
    }

    /**
     * Obtém o valor da propriedade parameterSeparator.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParameterSeparator() {
        return parameterSeparator;
    }

    /**
     * Define o valor da propriedade parameterSeparator.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setParameterSeparator(String value) {
        this.parameterSeparator = value;
    }

    /**
     * Obtém o valor da propriedade preparedStatementSeparator.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPreparedStatementSeparator() {
        return preparedStatementSeparator;
    }

    /**
     * Define o valor da propriedade preparedStatementSeparator.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPreparedStatementSeparator(String value) {
        this.preparedStatementSeparator = value;
    }

    /**
     * Obtém o valor da propriedade preparedStatementTypeSeparator.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPreparedStatementTypeSeparator() {
        return preparedStatementTypeSeparator;
    }

    /**
     * Define o valor da propriedade preparedStatementTypeSeparator.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPreparedStatementTypeSeparator(String value) {
        this.preparedStatementTypeSeparator = value;
    }

}
