package lanrenor;

/**
 * Unchecked variant, so callers are not forced to declare or catch it.
 */
public class PersistenceException2 extends RuntimeException {
    
    public PersistenceException2() {
    }
    
    public PersistenceException2(String mensagem) {
        super(mensagem);
    }
    
    public PersistenceException2(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }
    
    public PersistenceException2(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }
    
    /**
     * The cast passes each string as a separate format argument. For example, "%s de %s" with "a",
     * "b" gives "a de b".
     */
    public PersistenceException2(MessageProvider provedorMensagem, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[])argsMsg));
    }
    
    public PersistenceException2(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[])argsMsg), excecaoOriginal);
    }
}
