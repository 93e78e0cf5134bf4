/*
 * Holds how one entity class maps to a table: its table and schema names, the list of ordinary
 * column mappings, the id mapping, an optional hash mapping and the mappings that must be unique.
 * It is a plain mutable holder, and the code that resolves field names to columns walks the lists
 * and reads the id mapping found here.
 */
package lanrenor;

import java.util.ArrayList;
import java.util.List;

public class EntityMetadata {

    public List<ColumnMapping> getUniqueFields() {
        return uniqueFields;
    }

    public void setUniqueFields(List<ColumnMapping> metaDadosCamposUnique) {
        uniqueFields = metaDadosCamposUnique;
    }

    /**
     * Both lists start empty, so their getters return an empty list rather than null until a
     * setter replaces one; the setters keep the caller's list itself.
     */
    private List<ColumnMapping>    fields       = new ArrayList<ColumnMapping>();
    private String                 tableName;
    private String                 schema;
    private ColumnMapping          hashField;
    /**
     * Stays null until set; ObjectToColumns builds id and hash columns only when these are
     * non-null.
     */
    private ColumnMapping          idField;
    private List<ColumnMapping>    uniqueFields = new ArrayList<ColumnMapping>();
    private Class                  entityClass;

    public Class getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(Class classePersistente) {
        this.entityClass = classePersistente;
    }

    public ColumnMapping getHashField() {
        return hashField;
    }

    public void setHashField(ColumnMapping metaDadosHash) {
        this.hashField = metaDadosHash;
    }

    public ColumnMapping getIdField() {
        return idField;
    }

    public void setIdField(ColumnMapping metaDadosId) {
        this.idField = metaDadosId;
    }

    public List<ColumnMapping> getFields() {
        return fields;
    }

    public void setFields(List<ColumnMapping> metaDadosCampos) {
        this.fields = metaDadosCampos;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String nomeTabela) {
        this.tableName = nomeTabela;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String nomeEsquema) {
        this.schema = nomeEsquema;
    }

}
