package lanrenor;

/**
 * Representa um valor nomeado que é identificado por uma
 * chave ou {@link #id}.
 * 
 *
 */
public class NamedValue {

    private String id;
    private Object value;

    public NamedValue() {
        super();
    }

    /**
     * @param id
     *            Uma chave textual que identifique este valor nomeado.
     * @param valor
     *            O valor nomeado.
     */
    public NamedValue(String id, Object valor) {
        this.id = id;
        this.value = valor;
    }

    /**
     * Retorna o id/label/apelido deste valor.
     */
    public String getId() {
        return id;
    }

    /**
     * Define o nome deste valor.
     * 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Retorna o valor armazenado de forma nomeada.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Define o valor a ser armazenado de forma nomeada.
     * 
     * @param valor
     */
    public void setValue(Object valor) {
        this.value = valor;
    }

    /**
     * Dois objetos Nome-Valor são iguais se o id deles forem iguais e não se os valores coincidirem.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses the id only. Two values with the same id and different values are equal
        // and collide in sets and maps.
        if (obj instanceof NamedValue) {
            return java.util.Objects.equals(((NamedValue) obj).getId(), id);
        } else {
            return false;
        }
    }

    /**
     * Hashes the id alone to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

}
