package lanrenor;

/**
 * Unchecked exception for mapping failures. Constructors mirror the other runtime exceptions of
 * this package, including the provider-formatted message.
 */
@SuppressWarnings("serial")
public class RuntimeMappingException extends RuntimeException {

    public RuntimeMappingException() {
        super();
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     */
    public RuntimeMappingException(String mensagem) {
        super(mensagem);
    }

    /**
     * @param mensagem
     *            mensagem de alerta do erro.
     * @param excecaoOriginal
     */
    public RuntimeMappingException(String mensagem, Throwable excecaoOriginal) {
        super(mensagem, excecaoOriginal);
    }

    /**
     * @param excecaoOriginal
     */
    public RuntimeMappingException(Throwable excecaoOriginal) {
        super(excecaoOriginal);
    }

    /**
     * @param provedorMensagem
     * @param argsMsg
     */
    public RuntimeMappingException(MessageProvider provedorMensagem, String... argsMsg) {
        // The provider's message is a format pattern. The arguments fill its placeholders in
        // order, and the cast passes them as separate values.
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg));
    }

    /**
     * @param provedorMensagem
     * @param excecaoOriginal
     * @param argsMsg
     */
    public RuntimeMappingException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
        super(String.format(provedorMensagem.getMensagem(), (Object[]) argsMsg), excecaoOriginal);
    }

}
