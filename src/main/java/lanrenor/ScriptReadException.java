package lanrenor;

/**
 * The SQL script given to DatabaseManager could not be read.
 */
@SuppressWarnings("serial")
public class ScriptReadException extends Exception {

	public ScriptReadException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
