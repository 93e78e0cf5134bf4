package lanrenor;

import com.google.inject.Injector;

/**
 * Gives the objects of one database manager, built and injected by Guice.
 */
public class Container {

	private Injector injector;

	public Container(Injector injector) {
		this.injector = injector;
	}

	public <T> T getObject(Class<T> classe) {
		return injector.getInstance(classe);
	}

	public Object getObjectByName(String nomeClasse) {
		try {
			return injector.getInstance(Class.forName(nomeClasse));
		} catch (ClassNotFoundException e) {
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CONFIGURAR_MODULO, e);
		}
	}

	/**
	 * The constructor is the one whose parameter types are the arguments' own classes.
	 */
	public <T> T getObjectWithArgs(Class<T> classe, Object... parametros) {
		Class[] classesParametros = new Class[parametros.length];
		for (int i = 0; i < parametros.length; i++) {
			classesParametros[i] = parametros[i].getClass();
		}
		return getObjectWithConstructorArgs(classe, classesParametros, parametros);
	}

	/**
	 * Built with the given constructor and arguments, then its @Inject fields and methods are
	 * filled like those of any object the container builds.
	 */
	public <T> T getObjectWithConstructorArgs(Class<T> classe, Class[] classesParametrosConstrutor, Object... parametros) {
		try {
			T objeto = classe.getConstructor(classesParametrosConstrutor).newInstance(parametros);
			injector.injectMembers(objeto);
			return objeto;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CONFIGURAR_MODULO, e);
		}
	}

}
