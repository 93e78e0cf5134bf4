/*
 * Plain mutable holder for one column's name, type, size, scale, not-null flag and auto-increment
 * flag. The setters store values without checking them.
 */
package lanrenor;

public class ColumnMetadata {
    
    private ColumnType type;
    /**
     * Size and scale are longs with no range check and start at zero until they are set.
     */
    private long size;
    private long scale;
    private boolean notNull;
    private String name;
    /**
     * The explicit false matches the boolean default, and notNull likewise starts false.
     */
    private boolean autoIncrement = false;
    
    public ColumnType getType() {
        return type;
    }
    
    public void setType(ColumnType tipoDoCampo) {
        this.type = tipoDoCampo;
    }
    
    public long getSize() {
        return size;
    }
    
    public void setSize(long tamanho) {
        this.size = tamanho;
    }
    
    public void setScale(long escala) {
        this.scale = escala;
    }
    
    public long getScale() {
        return scale;
    }
    
    public boolean isNotNull() {
        return notNull;
    }
    
    public void setNotNull(boolean isNotNull) {
        this.notNull = isNotNull;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String nomeColuna) {
        this.name = nomeColuna;
    }
    
    public boolean isAutoIncrement() {
        return autoIncrement;
    }
    
    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }
}
