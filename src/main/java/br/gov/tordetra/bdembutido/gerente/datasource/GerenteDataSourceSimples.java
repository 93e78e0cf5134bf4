/*
 * Gives out connections without pooling: each getConnection call opens a new connection through
 * DriverManager. The URL and connection properties are built once in the constructor from
 * ConnectionConfig, with the user and password written into that config first. The DataSource is
 * built lazily and kept. Because nothing is pooled, getActiveConnections always reports 0 and
 * close has nothing to release.
 */
package br.gov.tordetra.bdembutido.gerente.datasource;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import lanrenor.ConnectionConfig;
import lanrenor.ConnectionConfig.ConfigKey;

public class GerenteDataSourceSimples implements IGerenteDataSource {

	private String connectionString;
	private Properties connectionProperties;
	private DataSource dataSource;
	
	@Inject
	public GerenteDataSourceSimples( IGeradorStringConexao geradorStringConexao, @Named("ConfiguracoesConexao") ConnectionConfig configuracoesConexao ) {
		
		
		String host = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_HOST );
		String nomeBanco = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_NOME_BANCO );
		String portaBanco = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_PORTA );
		String outros = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_STRING_CONEXAO_OUTROS );
		String usuario = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_USUARIO );
		String senha = configuracoesConexao.getString( ConfigKey.CONFIGURACAO_SENHA );
		
		// Writes the credentials into the injected config object itself, so the properties read
		// next carry them and the driver gets them on each connection.
		configuracoesConexao.setProperty( "user", usuario );
		configuracoesConexao.setProperty( "password", senha );
		
		this.connectionString = geradorStringConexao.gerarStringConexao( host, nomeBanco, portaBanco, outros );
		this.connectionProperties = configuracoesConexao.getProperties();
		
	}

	@Override
	public DataSource getDataSource() {

		if ( dataSource == null ) {
			
			// A minimal anonymous DataSource; only the two getConnection methods do real work, the
			// rest return null, 0 or false or ignore their argument.
			this.dataSource = new DataSource() {
				
				@Override
				public <T> T unwrap(Class<T> iface) throws SQLException {
					return null;
				}
				
				@Override
				public void setLoginTimeout(int seconds) throws SQLException {
				}
				
				@Override
				public void setLogWriter(PrintWriter out) throws SQLException {
					
				}
				
				@Override
				public PrintWriter getLogWriter() throws SQLException {
					return null;
				}
				
				@Override
				public int getLoginTimeout() throws SQLException {
					return 0;
				}
				
				@Override
				public Connection getConnection(String username, String password) throws SQLException {
					// Credentials given here are used instead of the configured ones; the other
					// connection properties are not sent.
					return DriverManager.getConnection( connectionString, username, password );
				}
				
				@Override
				public Connection getConnection() throws SQLException {
					// Every call opens a separate physical connection; closing it is up to the
					// caller.
					return DriverManager.getConnection( connectionString, connectionProperties );
				}
				
				@Override
				public boolean isWrapperFor(Class<?> iface) throws SQLException {
					return false;
				}

				@Override
				public Logger getParentLogger()   throws SQLFeatureNotSupportedException
				{

					return null;
				}
				
			};
			
		}
		
		return this.dataSource;
		
	}

	@Override
	public int getActiveConnections() {
		
		return 0;
		
	}

	@Override
	public void close() {
		
	}

}
