package lanrenor;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Parses XML streams into DOM documents.
 */
public class ConstrutorDocumentoXml {

	private static ConstrutorDocumentoXml instancia = new ConstrutorDocumentoXml();

	public static ConstrutorDocumentoXml getInstancia() {
		return instancia;
	}

	/**
	 * With fecharStream the stream is closed after parsing, whether parsing succeeded or not.
	 */
	public Document parse(InputStream isArquivo, boolean fecharStream) throws ParserConfigurationException, SAXException,
	    IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(isArquivo);
		} finally {
			if (fecharStream) {
				isArquivo.close();
			}
		}
	}

}
