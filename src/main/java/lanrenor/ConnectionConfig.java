/*
 * Holds database connection settings loaded from a properties stream, read and written through
 * enum keys whose names are the property names. A factory method loads the stream, and a second
 * one also overrides the database name after loading. The load method must run before any getter
 * or setter, because the properties object only exists after it.
 */
package lanrenor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConnectionConfig {
	/**
	 * Stays null until load runs, so any getter or setter called first throws
	 * NullPointerException.
	 */
	private Properties properties;

	public enum ConfigKey {
		CONFIGURACAO_SGBD,
		CONFIGURACAO_PORTA,
		CONFIGURACAO_NOME_BANCO,
		CONFIGURACAO_CAMINHO_BANCO,
		CONFIGURACAO_HOST,
		CONFIGURACAO_USUARIO,
		CONFIGURACAO_SENHA,
		CONFIGURACAO_CAMINHO_XML_QUERIES,
		CONFIGURACAO_CAMINHO_CONFIGURACOES_SGBD,
		CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD,
		CONFIGURACAO_STRING_CONEXAO_OUTROS,
		CONFIGURACAO_FETCH_SIZE
	}

	public static ConnectionConfig fromStream(InputStream isArquivo) {
		ConnectionConfig configConexao = new ConnectionConfig();
		configConexao.load(isArquivo);
		return configConexao;
	}

	public static ConnectionConfig fromStreamAndDatabase(InputStream isArquivo, String nomeBanco) {
		ConnectionConfig instancia = new ConnectionConfig();
		instancia.load(isArquivo);
		// Runs after load, so the given name replaces any database name that came from the stream.
		instancia.setValue(ConfigKey.CONFIGURACAO_NOME_BANCO, nomeBanco);
		return instancia;
	}

	/**
	 * Each call swaps in a fresh Properties, which drops values set before. The stream is closed
	 * in every case, even when loading fails.
	 */
	public void load(InputStream isArquivo) {
		try {
			properties = new Properties();
			properties.load(isArquivo);

		}
		catch (FileNotFoundException e) {
			// FileNotFoundException is an IOException, so both branches wrap the error in the same
			// way with the same message.
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CARREGAR_CONFIGURACAO.getMensagem(), e);
		}
		catch (IOException e) {
			throw new RuntimeMappingException(ErrorMessage.MSG_INT_ERRO_AO_CARREGAR_CONFIGURACAO.getMensagem(), e);
		}
		finally {
			try {
				if (isArquivo != null) {
					isArquivo.close();
				}
			}
			catch (IOException e) {
				// A failure to close is only printed. It does not hide a load error or change the
				// result.
				e.printStackTrace();
			}

		}
	}

	public String getString(ConfigKey configuracao) {
		// Returns null when the key is absent. It throws ClassCastException if a non-String was
		// stored under the key through setValue.
		return (String) getObject(configuracao);
	}

	public Object getObject(ConfigKey configuracao) {
		// The lookup uses the enum constant's name, so the file key must match it exactly, for
		// example CONFIGURACAO_HOST.
		return properties.get(configuracao.name());
	}

	public void setValue(ConfigKey configuracao, Object valor) {
		// ConfigKey does not override toString, so this key is the same name that getObject reads.
		properties.put(configuracao.toString(), valor);
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Accepts any string key, including ones outside ConfigKey.
	 */
	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
}
