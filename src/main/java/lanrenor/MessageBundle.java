package lanrenor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Messages read once from a properties stream in UTF-8 and looked up by key. The stream is closed
 * after reading.
 */
public class MessageBundle {

	private Properties messages = new Properties();

	public MessageBundle(InputStream arquivoMensagens) throws IOException {
		try (Reader leitor = new InputStreamReader(arquivoMensagens, StandardCharsets.UTF_8)) {
			messages.load(leitor);
		}
	}

	/**
	 * A key that is not in the file gives null.
	 */
	public String getMessage(String chave) {
		return messages.getProperty(chave);
	}

}
