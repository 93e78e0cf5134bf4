/*
 * Unchecked exception for persistence failures, built from a plain message, a cause, or a
 * MessageProvider template with arguments.
 */
package lanrenor;

public class PersistenceRuntimeException extends RuntimeException {
    
    public PersistenceRuntimeException() {
    }
    
    public PersistenceRuntimeException(String mensagem) {
        super(mensagem);
    }
    
    public PersistenceRuntimeException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }
    
    public PersistenceRuntimeException(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }
    
    public PersistenceRuntimeException(MessageProvider provedorMensagem, String... argsMsg) {
        // The provider's message is used as a String.format pattern, and each argument fills one
        // placeholder in order. For example, the pattern "table %s not found" with "users" gives
        // "table users not found".
        super(String.format(provedorMensagem.getMensagem(), (Object[])argsMsg));
    }
    
    public PersistenceRuntimeException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[])argsMsg), excecaoOriginal);
    }
}
