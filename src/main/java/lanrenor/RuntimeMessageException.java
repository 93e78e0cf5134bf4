package lanrenor;

/**
 * Unchecked exception, so it travels through methods that do not declare it. The reflection
 * accessor wraps getter and setter failures in it.
 */
@SuppressWarnings("serial")
public class RuntimeMessageException extends RuntimeException {

    public RuntimeMessageException() {
        super();
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     */
    public RuntimeMessageException(String mensagem) {
        super(mensagem);
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     * @param excecaoOriginal
     */
    public RuntimeMessageException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }

    /**
     * @param excecaoOriginal
     */
    public RuntimeMessageException(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }

    /**
     * @param provedorMensagem
     * @param argsMsg
     */
    public RuntimeMessageException(MessageProvider provedorMensagem, String... argsMsg) {
        // The provider's message is a String.format pattern. The arguments fill its placeholders
        // in order, e.g. "%s inválido" with "id" gives "id inválido". The cast passes the strings
        // themselves as the format arguments.
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg));
    }

    /**
     * @param provedorMensagem
     * @param excecaoOriginal
     * @param argsMsg
     */
    public RuntimeMessageException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        // Same formatting as the constructor above, keeping the original exception as the cause.
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg), excecaoOriginal);
    }

}
