package lanrenor;

/**
 * Unchecked exception for query failures. The MessageProvider constructors format the provider's
 * pattern with the given strings, as in the other runtime exceptions here.
 */
@SuppressWarnings("serial")
public class RuntimeQueryException extends RuntimeException {

    public RuntimeQueryException() {
        super();
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     */
    public RuntimeQueryException(String mensagem) {
        super(mensagem);
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     * @param excecaoOriginal
     */
    public RuntimeQueryException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }

    /**
     * @param excecaoOriginal
     */
    public RuntimeQueryException(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }

    /**
     * @param provedorMensagem
     * @param argsMsg
     */
    public RuntimeQueryException(MessageProvider provedorMensagem, String... argsMsg) {
        // Each argument fills the next placeholder of the provider's pattern. The cast passes the
        // strings as separate format arguments.
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg));
    }

    /**
     * @param provedorMensagem
     * @param excecaoOriginal
     * @param argsMsg
     */
    public RuntimeQueryException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg), excecaoOriginal);
    }
}
