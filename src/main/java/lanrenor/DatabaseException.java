/*
 * Unchecked exception for database failures. The MessageProvider constructors fill the provider's
 * message text with the given arguments through String.format, so every format specifier in that
 * text needs an argument.
 */
package lanrenor;

public class DatabaseException extends RuntimeException {

	public DatabaseException(){
		super();
	}

	public DatabaseException(String mensagem){
		super(mensagem);
	}

	public DatabaseException(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

	public DatabaseException(Throwable excecaoOriginal){
		super(excecaoOriginal);
	}

	public DatabaseException(MessageProvider provedorMensagem, String... argsMsg){
		super(String.format(provedorMensagem.getMensagem(), argsMsg));
	}

	public DatabaseException(MessageProvider provedorMensagem, Throwable excecaoOriginal, String... argsMsg){
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
	}

}
