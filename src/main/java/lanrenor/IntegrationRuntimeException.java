/*
 * Unchecked exception for integration failures, with constructors for a message, a cause, or a
 * provider template filled with arguments.
 */
package lanrenor;

public class IntegrationRuntimeException extends RuntimeException {

	public IntegrationRuntimeException() {
		super();
	}

	public IntegrationRuntimeException(String mensagem) {
		super(mensagem);
	}

	public IntegrationRuntimeException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	public IntegrationRuntimeException(Throwable excecaoOriginal) {
		super(excecaoOriginal);
	}

	public IntegrationRuntimeException(MessageProvider provedorMensagem, String... argsMsg) {
		// The provider's message is a format template. Each argument string fills the next %s in
		// order, and extra arguments are ignored.
		super(String.format(provedorMensagem.getMensagem(), argsMsg));
	}

	public IntegrationRuntimeException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
	}

}
