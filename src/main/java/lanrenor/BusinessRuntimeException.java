/*
 * Unchecked exception for business-rule failures, with constructors for a plain message, a cause,
 * or a template from a message provider filled with arguments.
 */
package lanrenor;

public class BusinessRuntimeException extends RuntimeException {

	public BusinessRuntimeException() {
		super();
	}

	public BusinessRuntimeException(String mensagem) {
		super(mensagem);
	}

	public BusinessRuntimeException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	public BusinessRuntimeException(Throwable excecaoOriginal) {
		super(excecaoOriginal);
	}

	public BusinessRuntimeException(MessageProvider provedorMensagem, String... argsMsg) {
		// The String... array is passed to format as its Object... argument, so each string fills
		// one placeholder. For example, a template "Record %s of %s" with "3" and "10" gives
		// "Record 3 of 10".
		super(String.format(provedorMensagem.getMensagem(), argsMsg));
	}

	public BusinessRuntimeException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg) {
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
	}

}
