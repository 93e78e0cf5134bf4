/*
 * Builds the JDBC URL from the host, database, port and extra-options settings through
 * IGeradorStringConexao, and passes the user and password as driver properties. DBCP then wraps
 * the driver connections in a pool with prepared-statement pooling, auto-commit on and a cap on
 * active connections. getActiveConnections reads the count from that same pool, and close releases
 * it.
 */
package br.gov.tordetra.bdembutido.gerente.datasource;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPoolFactory;

import lanrenor.ConnectionConfig;
import lanrenor.ConnectionConfig.ConfigKey;

/**
 * DataSource backed by a DBCP connection pool. The pool is built on the first getDataSource call
 * and reused until close; the next call after close builds a new one.
 */
public class GerenteDataSourceDBCP implements IGerenteDataSource {

	private IGeradorStringConexao geradorStringConexao;
	private ConnectionConfig configuracoesConexao;
	private DataSource dataSource;
	private PoolableConnectionFactory poolableFactory;
	
	@Inject
	public GerenteDataSourceDBCP( IGeradorStringConexao geradorStringConexao, @Named("ConfiguracoesConexao") ConnectionConfig configuracoesConexao ) {
		
		this.geradorStringConexao = geradorStringConexao;
		this.configuracoesConexao = configuracoesConexao;
		
	}

	@Override
	public DataSource getDataSource() {

		if ( this.dataSource == null ) {

	        // Created without a factory; the PoolableConnectionFactory built below registers
	        // itself as this pool's factory, so the pool cannot hand out connections before that
	        // step.
	        ObjectPool connectionPool = new GenericObjectPool( null );
			
			String host = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_HOST );
			String nomeBanco = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_NOME_BANCO );
			String portaBanco = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_PORTA );
			String outros = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_STRING_CONEXAO_OUTROS );
			String usuario = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_USUARIO );
			String senha = this.configuracoesConexao.getString( ConfigKey.CONFIGURACAO_SENHA );
			
			Properties outrasConfiguracoes = new Properties();
			outrasConfiguracoes.put( "user", usuario );
			outrasConfiguracoes.put( "password", senha );
			// Passed to the driver with the connection properties; statement pooling in DBCP
			// itself comes from the keyed pool factory below.
			outrasConfiguracoes.put( "poolPreparedStatements", "true" );
			
			String conexaoBanco = this.geradorStringConexao.gerarStringConexao( host, nomeBanco, portaBanco, outros );
			
			ConnectionFactory connectionFactory = new DriverManagerConnectionFactory( conexaoBanco, outrasConfiguracoes );
			
			StackKeyedObjectPoolFactory poolDePreparedStatements = new StackKeyedObjectPoolFactory();
			
			// Arguments after the statement pool factory: no validation query, connections not
			// read-only by default, and auto-commit on by default.
			this.poolableFactory = new PoolableConnectionFactory(
					connectionFactory,
					connectionPool,
					poolDePreparedStatements,
					null,
					false,
					true
				);
			
			((GenericObjectPool) poolableFactory.getPool()).setMaxActive(50);
			((GenericObjectPool) poolableFactory.getPool()).setWhenExhaustedAction( GenericObjectPool.WHEN_EXHAUSTED_FAIL );

			this.dataSource = new PoolingDataSource( connectionPool );
			
		}
		
		return this.dataSource;
		
	}

	@Override
	public int getActiveConnections() {
		
		// Before the first getDataSource call, or after close, there is no pool, so 0 is reported.
		if ( this.poolableFactory != null ) {
			
			return this.poolableFactory.getPool().getNumActive();
			
		} else {
			
			return 0;
			
		}
		
	}

	@Override
	public void close() {

		try {
			
			if ( this.poolableFactory != null ) {
				
				this.poolableFactory.getPool().close();
				
				// Clearing both fields lets the next getDataSource call build a fresh pool instead
				// of returning the closed one.
				this.poolableFactory = null;
				
				this.dataSource = null;
				
			}
			
		} catch ( Exception e ) {

			// Pool close throws checked exceptions, which this method does not declare, so they
			// are rethrown unchecked.
			throw new RuntimeException( e );
			
		}
		
	}

}
