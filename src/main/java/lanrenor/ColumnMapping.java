/*
 * Ties a column name and column type to the reflected entity field that holds its value, with an
 * auto-increment flag. For a column stored through an enum, field is the entity's enum-typed
 * attribute and enumField is the annotated field inside that enum type that supplies the column
 * value.
 */
package lanrenor;

import java.lang.reflect.Field;

public class ColumnMapping {
    
    private String name;
    private Field field;
    private ColumnType type;
    private boolean autoIncrement;
    private Field enumField;
    
    public ColumnMapping(String idCampo, ColumnType tipoCampo, Field atributo) {
        this(idCampo, tipoCampo, atributo, false);
    }
    
    public ColumnMapping(String idCampo, ColumnType tipoCampo, Field atributo, boolean autoIncrement) {
        this.name = idCampo;
        this.type = tipoCampo;
        this.field = atributo;
        // Null marks a mapping that is not enum-backed.
        this.enumField = null;
        this.autoIncrement = autoIncrement;
    }
    
    /**
     * Enum-backed form. It never sets autoIncrement, so the flag keeps its default of false.
     */
    public ColumnMapping(String idCampo, ColumnType tipoCampo, Field atributo, Field atributoEnum) {
        this.name = idCampo;
        this.type = tipoCampo;
        this.field = atributo;
        this.enumField = atributoEnum;
    }
    
    public Field getEnumField() {
        return enumField;
    }
    
    public void setEnumField(Field atributoEnum) {
        this.enumField = atributoEnum;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String idCampo) {
        this.name = idCampo;
    }
    
    public Field getField() {
        return field;
    }
    
    public void setField(Field atributo) {
        this.field = atributo;
    }
    
    public ColumnType getType() {
        return type;
    }
    
    public void setType(ColumnType tipoCampo) {
        this.type = tipoCampo;
    }
    
    public boolean isAutoIncrement() {
        return autoIncrement;
    }
    
    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }
}
