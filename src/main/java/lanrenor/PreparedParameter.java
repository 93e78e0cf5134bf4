/*
 * Holds one bind value for a prepared statement together with its column type and position. Type
 * and position are fixed at construction, and the value is set later.
 */
package lanrenor;

public class PreparedParameter {
    
    private Object value;
    private ColumnType type;
    private int position;
    
    public PreparedParameter(ColumnType tipo, int posicao) {
        this.type = tipo;
        this.position = posicao;
    }
    
    public void setValue(Object valor) {
        this.value = valor;
    }
    
    public Object getValue() {
        return value;
    }
    
    public ColumnType getType() {
        return type;
    }
    
    public int getPosition() {
        return position;
    }
}
