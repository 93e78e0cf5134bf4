package lanrenor;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a configuration resource whose elements
 * &lt;componente interface="..." implementacao="..."/&gt; name the class that serves each interface.
 */
public class ConfigurationReader {

	private InputStream arquivo;

	public ConfigurationReader(InputStream arquivoConfiguracao) {
		arquivo = arquivoConfiguracao;
	}

	public ComponentConfiguration read() {
		try {
			NodeList componentes = ConstrutorDocumentoXml.getInstancia().parse(arquivo, true).getDocumentElement()
			    .getElementsByTagName("componente");
			ComponentConfiguration configuracao = new ComponentConfiguration();
			for (int i = 0; i < componentes.getLength(); i++) {
				Element componente = (Element) componentes.item(i);
				configuracao.registerImplementation(Class.forName(componente.getAttribute("interface")),
				    Class.forName(componente.getAttribute("implementacao")));
			}
			return configuracao;
		} catch (Exception e) {
			// A missing resource arrives as a null stream and ends here too.
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CARREGAR_CONFIGURACAO.getMensagem(), e);
		}
	}

}
