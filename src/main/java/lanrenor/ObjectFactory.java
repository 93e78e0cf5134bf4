/*
 * Wraps a dependency container built from database settings. The constructor registers the
 * connection settings, the query XML path read from them and this factory itself, then creates the
 * container. Every getter delegates to that container.
 */
package lanrenor;

public class ObjectFactory {
    
    private Container container;
    
    public ObjectFactory(DatabaseConfig configuracoes, ConnectionConfig configuracoesConexao) {
        configure(configuracoes, configuracoesConexao);
    }
    
    private void configure(DatabaseConfig configuracoes, ConnectionConfig configuracoesConexao) {
        
        // All registrations happen before createContainer, so the container is built with them.
        // The connection settings are registered twice: once under a name and once by type alone.
        configuracoes.getSettings().register(ConnectionConfig.class,
            "ConfiguracoesConexao", configuracoesConexao);

        String caminhoXmlQueries = configuracoesConexao.
            getString(ConnectionConfig.ConfigKey.CONFIGURACAO_CAMINHO_XML_QUERIES);
        configuracoes.getSettings().register(String.class,
            "CaminhoXmlQueries", caminhoXmlQueries);

        // The factory registers itself by type before the container exists, so the container can
        // hand out this same instance.
        configuracoes.getSettings().register(ObjectFactory.class, this);
        configuracoes.getSettings().register(ConnectionConfig.class, configuracoesConexao);

        container = ContainerFactory.createContainer(configuracoes.getSettings());
        
    }
    
    public <T> T getObject(Class<T> classeDoObjetoObter) {
        return container.getObject(classeDoObjetoObter);
    }

    @SuppressWarnings({"unchecked"})
    public <T> T getObjectByName(String nomeClasseObjetoObter) {
        // Unchecked cast: the caller's expected type is not verified here, so a mismatch surfaces
        // as a ClassCastException where the result is used.
        return (T) container.getObjectByName(nomeClasseObjetoObter);
    }

    public <T> T getObjectWithArgs(Class<T> classeDoObjetoObter, Object... parametros) {
        return container.getObjectWithArgs(classeDoObjetoObter, parametros);
    }

    public <T> T getObjectWithConstructorArgs(Class<T> classeDoObjetoObter, Class[] classesParametrosConstrutor, Object... parametros) {
        return container.getObjectWithConstructorArgs(classeDoObjetoObter, classesParametrosConstrutor, parametros);
    }
}
