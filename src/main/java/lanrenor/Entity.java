package lanrenor;

import java.io.Serializable;
import java.util.Observable;

/**
 * Base for mapped entities. Its id and hash columns are inherited, so MetadataParser lists them
 * before subclass columns.
 */
public abstract class Entity extends Observable implements Serializable {
    
    private static final long serialVersionUID = 5347211806902645341L;
    
    @Id(autoIncrement = true)
    @Column(name = "ID_ESCT", type = ColumnType.BIGINT)
    private Long id;
    
    @Hash
    @Column(name = "HASH", type = ColumnType.BIGINT)
    private Long hash;
    
    private boolean isAlterado;
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getHash() {
        return hash;
    }
    
    public void setHash(Long hash) {
        this.hash = hash;
    }
    
    /**
     * Calcula o hash do objeto atual com base nos valores que representam as colunas no banco de dados.
     * <p>
     * O método {@link Entity#buscarAtributosDoObjeto()} deve ser implementado pelas subclasses que estendem
     * a classe {@link Entity} com a finalidade de informar os atributos usados no cálculo do hash.
     *
     * @return O novo hash calculado.
     */
    public Long obterHashCalculado() {
        // COM BASE NOS VALORES LIDOS DO BANCO E QUE AFETARAM O ORIGINAL DEVE SER CALCULADO O HASH
        String[] dados = buscarAtributosDoObjeto();
        // Mutates the returned array in place. The subclass must return at least one element, and
        // changing the suffix changes every computed hash, so stored hashes would no longer match.
        dados[0] = dados[0] + "OKCONST";
        return HashCalculator.calculate(dados);
    }
    
    public boolean isHashOk() {
        // The stored hash must be set; a null hash throws NullPointerException here.
        return this.hash.equals(this.obterHashCalculado());
    }
    
    /**
     * Package-private, so only classes in this package can stamp the hash.
     */
    void gerarHash() {
        this.hash = obterHashCalculado();
    }
    
    protected abstract String[] buscarAtributosDoObjeto();
    
    /**
     * Returns the varargs array itself, so the caller gets that same array.
     */
    protected String[] configurarAtributosDoObjeto(String... atributos) {
        return atributos;
    }
    
    public boolean isAlterado() {
        return isAlterado;
    }
    
    public void setAlterado(boolean isAlterado) {
        this.isAlterado = isAlterado;
    }
}
