/*
 * Unchecked exception for database failures, with constructors for a message, a cause, or a
 * provider template filled with arguments.
 */
package lanrenor;

public class DatabaseRuntimeException extends RuntimeException {

	public DatabaseRuntimeException() {
		super();
	}

	public DatabaseRuntimeException(String mensagem) {
		super(mensagem);
	}

	public DatabaseRuntimeException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	public DatabaseRuntimeException(Throwable excecaoOriginal) {
		super(excecaoOriginal);
	}

	public DatabaseRuntimeException(MessageProvider provedorMensagem, String... argsMsg) {
		// Formats the provider's template with the given strings. For example, "Table %s missing"
		// with "ITEM" gives "Table ITEM missing".
		super(String.format(provedorMensagem.getMensagem(), argsMsg));
	}

	public DatabaseRuntimeException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
	}

}
