/*
 * Builds a Container over a new Guice injector made from the given ComponentConfiguration; binding
 * errors found at creation become RuntimeMappingException.
 */
package lanrenor;

import com.google.inject.CreationException;
import com.google.inject.Guice;

public class ContainerFactory {

	public static Container createContainer(ComponentConfiguration configuracao) {
		try {
			return new Container(Guice.createInjector(configuracao));
		} catch (CreationException e) {
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CONFIGURAR_MODULO, e);
		}
	}

}
