/*
 * Facade over the embedded database component. Static factories obtain it from an ObjectFactory,
 * and create then assigns the injector, DAO registry and connection settings by hand. Most
 * instance methods pass straight through to the executor, the XML SQL generator or the current
 * session. Scripts are split into statements and run inside one session transaction, which is
 * committed at the end or rolled back on failure.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.PreparedStatementFactory;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import com.google.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class DatabaseManager {

	private static DatabaseManager instance;

	@Inject
	private IGerenteBancoEmbutido bankManager;

	@Inject
	private IExecutorSql executor;

	@Inject
	private IGeradorSqlDoXml sqlGenerator;

	@Inject
	private IGerenteSessao sessionManager;

	private ObjectFactory injector;

	private DaoRegistry daoFactory;

	private PreparedStatementFactory preparedStatementFactory;

	private ConnectionConfig connectionSettings;

	/**
	 * Only the first call reads the stream; later calls return the cached manager and ignore their
	 * argument. Component settings always come from DatabaseConfig.getInstance.
	 */
	public static DatabaseManager fromConfigStream(InputStream arquivoConfigConexao) {

		if (instance == null) {

			DatabaseConfig configuracoes = DatabaseConfig.getInstance();
			instance = create(configuracoes, ConnectionConfig.fromStream(arquivoConfigConexao));
		}

		return instance;

	}

	/**
	 * The manager is taken from the factory first, and only then are injector and daoFactory
	 * assigned. A manager not built here has them null, so getPreparedStatementFactory,
	 * getRepository and getGenericDao would fail on it. The result is not cached in instance.
	 */
	public static DatabaseManager create(DatabaseConfig config, ConnectionConfig settings) {

		ObjectFactory objectFactory = new ObjectFactory(config, settings);
		DatabaseManager manager = objectFactory.getObject(DatabaseManager.class);

		manager.injector = objectFactory;
		manager.daoFactory = new DaoRegistry(objectFactory);
		manager.setConnectionSettings(settings);

		return manager;
	}

	public static DatabaseManager fromConnectionSettings(ConnectionConfig configuracoesConexao) {

		DatabaseConfig configuracoesComponente = null;
		// Example: "mysql" or "MySql" selects the MySQL file. Null, blank, " mysql" with spaces,
		// or any other name falls back to Derby, because trim is only used for the blank test.
		String sgbd = configuracoesConexao.getString(ConnectionConfig.ConfigKey.CONFIGURACAO_SGBD);

		if ((sgbd != null) && (!sgbd.trim().equals("")) && (sgbd.toUpperCase().equals("MYSQL"))) {
			configuracoesComponente = DatabaseConfig.loadMysqlConfig();
		} else {
			configuracoesComponente = DatabaseConfig.loadDerbyConfig();
		}

		return create(configuracoesComponente, configuracoesConexao);
	}

	/**
	 * Both arguments are ignored; it returns the injector that create stored.
	 */
	protected ObjectFactory getInjector(DatabaseConfig configuracoes, ConnectionConfig configuracoesConexao) {

		return injector;
	}

	public PreparedStatementFactory getPreparedStatementFactory() {

		// Built from the injector on first use and reused afterwards.
		if (preparedStatementFactory == null) {
			preparedStatementFactory = injector.getObject(PreparedStatementFactory.class);
		}

		return preparedStatementFactory;
	}

	public IGerenteBancoEmbutido getBankManager() {

		return bankManager;
	}

	public Repository getRepository(Class classe) {
		return daoFactory.getDao(classe);

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BaseDao getGenericDao(Class classeDaoGenericoQueHerdaDeDaoAbstrato) {
		return daoFactory.getGenericDao(classeDaoGenericoQueHerdaDeDaoAbstrato);
	}

	public String generateSql(String identificadorDaQuery, ParametrosConsulta provedorDeParametros) {

		return sqlGenerator.gerarSqlDoXml(identificadorDaQuery, provedorDeParametros);

	}


	public ResultSet executeQueryById(String identificadorDaQuery, ParametrosConsulta provedorDeParametros,
	    boolean resultSetComScroll, boolean resultSetAtualizavel) throws PersistenceException {

		return executor.executeQueryById(identificadorDaQuery, provedorDeParametros, resultSetComScroll, resultSetAtualizavel);
	}

	public ResultSet executeSql(String sql, boolean resultSetComScroll, boolean resultSetAtualizavel)
	    throws PersistenceException {

		return executor.executeSql(sql, resultSetComScroll, resultSetAtualizavel);
	}

	public IPagedQuery paginateQueryById(String identificadorDaQuery, ParametrosConsulta provedorDeParametros,
	    Long quantidadeRegistrosPorPagina) throws PersistenceException {

		return executor.paginateQueryById(identificadorDaQuery, provedorDeParametros, quantidadeRegistrosPorPagina);
	}

	public ResultSet executeCommand(SqlOperation tipoComando, ProvedorParametrosSql provedorParametros,
	    boolean resultSetComScroll, boolean resultSetAtualizavel) throws PersistenceException {

		return executor.executeCommand(tipoComando, provedorParametros, resultSetComScroll, resultSetAtualizavel);

	}

	public IPagedQuery queryPage(ProvedorParametrosSql provedorParametros, Long quantidadeRegistrosPorPagina)
	    throws PersistenceException {

		return executor.queryPage(provedorParametros, quantidadeRegistrosPorPagina);
	}

	public void executeStructuralCommand(DdlCommand tipoComando, ParametrosEstruturais provedorDeParametrosEstruturais)
	    throws PersistenceException {
		// A non-null result set has its connection closed through ConnectionWrapper, unless it is
		// already closed. A SQLException while closing is printed to standard error and not
		// rethrown.
		ResultSet rs = executor.executeStructuralCommand(tipoComando, provedorDeParametrosEstruturais);

		try {

			if (rs != null) {

				ConnectionWrapper connectionDelegator = new ConnectionWrapper(rs.getStatement().getConnection());
				if (!connectionDelegator.isClosed()) {
					connectionDelegator.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public ISessao getSession() {
		return sessionManager.getSessao();
	}

	public IExecutorSql getExecutor() {

		return executor;
	}

	public void runScript(InputStream arquivoscript, String... variaveisScript) throws PersistenceException, ScriptReadException {

		try {
			// Reads the script to its end, and decodes it with the platform default charset.
			byte[] bytesLidos = arquivoscript.readAllBytes();

			String sql = new String(bytesLidos);
			// Splitting on each ';' means a ';' inside a string literal also cuts that statement.
			// Blank pieces are skipped.
			String[] comandos = sql.split(";");

			getSession().beginTransaction();

			for (int i = 0; i < comandos.length; i++) {

				if (!comandos[i].trim().equals("")) {

					// MessageFormat puts the first variable in for {0}, and so on, and treats a
					// single quote as an escape, so a literal quote must be written ''. Example:
					// "DELETE FROM {0}" with variable T runs "DELETE FROM T".
					getSession().executeQuery(MessageFormat.format(comandos[i], variaveisScript), false, false);
				}
			}

			getSession().commit();
		} catch (PersistenceException e) {
			getSession().rollback();
			throw e;
		} catch (IOException e) {
			getSession().rollback();
			throw new ScriptReadException("Houve um erro ao ler o script.", e);
		}
	}

	public void runScriptWithDelimiter(InputStream arquivoscript, String delimitador, String... variaveisScript)
	    throws PersistenceException, ScriptReadException {

		try {
			byte[] bytesLidos = arquivoscript.readAllBytes();

			String sql = new String(bytesLidos);
			// String.split reads the delimiter as a regular expression, so a delimiter such as "|"
			// or "." must be escaped.
			String[] comandos = sql.split(delimitador);

			getSession().beginTransaction();

			for (int i = 0; i < comandos.length; i++) {

				if (!comandos[i].trim().equals("")) {

					getSession().executeQuery(MessageFormat.format(comandos[i], variaveisScript), false, false);
				}
			}

			getSession().commit();
		} catch (PersistenceException pe) {
			getSession().rollback();
			throw pe;
		} catch (IOException ioe) {
			getSession().rollback();
			throw new ScriptReadException("Houve um erro ao ler o script com delimitador.", ioe);
		}
	}

	public void loadTableFromFile(String nomeTabela, String nomeArquivo) throws PersistenceException {

		executor.loadTableFromFile(nomeTabela, nomeArquivo);
	}

	public String getDatabaseName() {
		// Reports the executor's dialect string as the database name.
		return executor.getDialect();
	}

	public ConnectionConfig getConnectionSettings() {
		return connectionSettings;
	}

	public void setConnectionSettings(ConnectionConfig configuracoesConexao) {
		this.connectionSettings = configuracoesConexao;
	}

}
