/*
 * PersistenceException subtype that carries a user-facing message, given directly or as a provider
 * template filled with arguments.
 */
package lanrenor;

public class MessageCheckedException extends PersistenceException {

	public MessageCheckedException(String mensagem) {
		super(mensagem);
	}

	public MessageCheckedException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	public MessageCheckedException(Throwable excecaoOriginal) {
		super(excecaoOriginal);
	}

	public MessageCheckedException(MessageProvider provedorMensagem, String... argsMsg) {
		// For example, template "Value %s invalid" with "X" becomes "Value X invalid".
		super(String.format(provedorMensagem.getMensagem(), argsMsg));
	}

	public MessageCheckedException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
	}

}
