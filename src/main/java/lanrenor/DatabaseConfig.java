/*
 * Holds the component configuration read from an XML resource on the classpath. getInstance lazily
 * loads the Derby file once and caches it, while loadDerbyConfig and loadMysqlConfig build a new,
 * uncached instance on every call.
 */
package lanrenor;

import java.io.InputStream;

public class DatabaseConfig {

	public static final String DERBY_CONFIG_PATH = "/configuracoes/serpro.bdembutido.configuracao.derby.xml";

	public static final String MYSQL_CONFIG_PATH = "/configuracoes/serpro.bdembutido.configuracao.mysql.xml";

	public ComponentConfiguration	settings;

	static private DatabaseConfig instance;

	private DatabaseConfig() {

	}

	static public DatabaseConfig getInstance() {
		if (instance == null) {
			instance = loadDerbyConfig();
		}

		return instance;
	}

	public static DatabaseConfig loadDerbyConfig() {
		DatabaseConfig config = new DatabaseConfig();
		config.load(DatabaseConfig.class.getResourceAsStream(DERBY_CONFIG_PATH));

		return config;
	}

	public static DatabaseConfig loadMysqlConfig() {
		DatabaseConfig config = new DatabaseConfig();
		config.load(DatabaseConfig.class.getResourceAsStream(MYSQL_CONFIG_PATH));

		return config;
	}

	public void load(InputStream is) {
		// Replaces settings with whatever the reader parses from the stream, which comes straight
		// from getResourceAsStream.
		ConfigurationReader leitor = new ConfigurationReader(is);
		settings = leitor.read();

	}

	public ComponentConfiguration getSettings() {
		return settings;
	}

	public void setSettings(ComponentConfiguration configuracao) {
		settings = configuracao;
	}


}
