/*
 * Describes one column as a named value that also carries its column type and an auto-increment
 * flag. Equality and hashing go by the id alone, so two definitions with the same id but different
 * values or types are equal.
 */
package lanrenor;

public class ColumnDefinition extends NamedValue {
    
    private ColumnType type;
    private boolean autoIncrement;
    
    public ColumnDefinition(String id, Object valor) {
        super(id, valor);
        // The two-argument form derives the type from the value through ColumnType.fromValue and
        // leaves autoIncrement false.
        this.type = ColumnType.fromValue(valor);
    }
    
    public ColumnDefinition(String id, Object valor, ColumnType tipo) {
        this(id, valor, tipo, false);
    }
    
    public ColumnDefinition(String id, Object valor, ColumnType tipo, boolean autoIncrement) {
        super(id, valor);
        this.autoIncrement = autoIncrement;
        this.type = tipo;
    }
    
    public ColumnType getType() {
        return type;
    }
    
    public void setType(ColumnType tipoDoCampo) {
        this.type = tipoDoCampo;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ColumnDefinition) {
            return ((ColumnDefinition)obj).getId().equals(super.getId());
        } else {
            return false;
        }
    }
    
    public boolean isAutoIncrement() {
        return autoIncrement;
    }
    
    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }
    
    /**
     * Hashes only the id, matching equals, so instances behave consistently as keys or set
     * members.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
