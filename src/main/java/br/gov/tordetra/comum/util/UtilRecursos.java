package br.gov.tordetra.comum.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UtilRecursos {

	/**
	 * The stream of a classpath resource with this path, or else of the file at this path.
	 */
	public static InputStream obterStream(String caminho) throws FileNotFoundException {
		InputStream recurso = UtilRecursos.class.getResourceAsStream(caminho.startsWith("/") ? caminho : "/" + caminho);
		if (recurso != null) {
			return recurso;
		}
		return new FileInputStream(caminho);
	}

}
