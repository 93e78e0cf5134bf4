package lanrenor;

import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.google.inject.util.Providers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which class serves each interface, read from the database's configuration resource, and the
 * objects registered by type or by name. It is the Guice module the container is built from.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ComponentConfiguration extends AbstractModule {

	private Map<Class, Class> implementations = new LinkedHashMap<Class, Class>();

	private Map<Key, Object> objects = new LinkedHashMap<Key, Object>();

	void registerImplementation(Class interfaceComponente, Class implementacao) {
		implementations.put(interfaceComponente, implementacao);
	}

	/**
	 * Found by injection points marked @Named with the same name. Registering the same class and
	 * name again replaces the object.
	 */
	public void register(Class classe, String nome, Object objeto) {
		objects.put(Key.get(classe, Names.named(nome)), objeto);
	}

	public void register(Class classe, Object objeto) {
		objects.put(Key.get(classe), objeto);
	}

	@Override
	protected void configure() {
		// One instance of each implementation per container.
		for (Map.Entry<Class, Class> implementacao : implementations.entrySet()) {
			bind(implementacao.getKey()).to(implementacao.getValue()).in(Singleton.class);
		}
		for (Map.Entry<Key, Object> objeto : objects.entrySet()) {
			// A null object, such as an unset setting, is injected as null.
			if (objeto.getValue() == null) {
				bind(objeto.getKey()).toProvider(Providers.of(null));
			} else {
				bind(objeto.getKey()).toInstance(objeto.getValue());
			}
		}
	}

}
