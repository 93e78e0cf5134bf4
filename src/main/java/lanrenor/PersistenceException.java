/*
 * Checked exception for persistence failures, taking its message from a MessageProvider, a plain
 * string or a wrapped cause.
 */
package lanrenor;

@SuppressWarnings("serial")
public class PersistenceException extends Exception {

    public PersistenceException(MessageProvider provedorMensagem, Exception e) {
        super(provedorMensagem.getMensagem(), e);
    }

    public PersistenceException(MessageProvider provedorMensagem) {
        super(provedorMensagem.getMensagem());
    }

    public PersistenceException(String mensagem) {
        super(mensagem);
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     * @param excecaoOriginal
     */
    public PersistenceException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }

    /**
     * @param excecaoOriginal
     */
    public PersistenceException(Throwable excecaoOriginal) {
        // Reuses the cause's own message, which may be null, instead of the cause's toString that
        // Throwable would use by default.
        super(excecaoOriginal.getMessage(), excecaoOriginal);
    }

}
