package lanrenor;

/**
 * Unchecked exception for parse failures. SelectCriteria throws it for unknown attributes and
 * wraps errors from its steps in it.
 */
@SuppressWarnings("serial")
public class RuntimeParserException extends RuntimeException {

    public RuntimeParserException() {
        super();
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     */
    public RuntimeParserException(String mensagem) {
        super(mensagem);
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     * @param excecaoOriginal
     */
    public RuntimeParserException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }

    /**
     * @param excecaoOriginal
     */
    public RuntimeParserException(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }

    /**
     * @param provedorMensagem
     * @param argsMsg
     */
    public RuntimeParserException(MessageProvider provedorMensagem, String... argsMsg) {
        // The provider's pattern is formatted with the strings in order. The cast passes them as
        // separate arguments.
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg));
    }

    /**
     * @param provedorMensagem
     * @param excecaoOriginal
     * @param argsMsg
     */
    public RuntimeParserException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg), excecaoOriginal);
    }

}
