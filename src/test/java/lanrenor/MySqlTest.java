/*
 * Runs the library against a MySQL-compatible server. Before each test, a manager is built from a
 * ConnectionConfig filled in code, PESSOA and CIDADE are dropped, and PESSOA is created again
 * through a DDL command described by Estrutura. The tests then check the bank manager, the
 * repository with backslashes and filters, paging both in SQL text and through pooled connections,
 * the DAO built from XML queries, and file import. Every connection value comes from a system
 * property with a local default, and all tests share the one database BANCO.
 */
package lanrenor;

import static lanrenor.BancoDeTeste.nomes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.datasource.GerenteDataSourceDBCP;
import br.gov.tordetra.bdembutido.mysql.conexao.GeradorStringConexaoMySql;
import br.gov.tordetra.bdembutido.mysql.gerente.GerenteBancoMySql;
import br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql.GeradorSqlMySql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ParametrosXml;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The library started with CONFIGURACAO_SGBD=MYSQL, on the MariaDB server that .ci/run starts. The
 * system properties mysql.host, mysql.port, mysql.usuario, mysql.senha and mysql.banco point at
 * another one.
 */
public class MySqlTest {

	/**
	 * Gerente tests append _outro to this name to make an extra database that they create and
	 * drop.
	 */
	private static final String BANCO = System.getProperty("mysql.banco", "bdembutido_teste");

	private DatabaseManager manager;

	private Repository<Pessoa> pessoas;

	private static ConnectionConfig configuracao() throws Exception {
		// An empty stream gives a configuration with nothing set, so every value below is set
		// explicitly.
		ConnectionConfig configuracao = ConnectionConfig.fromStream(new java.io.ByteArrayInputStream(new byte[0]));
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_SGBD, "MYSQL");
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_HOST, System.getProperty("mysql.host", "localhost"));
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_PORTA, System.getProperty("mysql.port", "3306"));
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_USUARIO, System.getProperty("mysql.usuario", "bdembutido"));
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_SENHA, System.getProperty("mysql.senha", "bdembutido"));
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_NOME_BANCO, BANCO);
		// allowLoadLocalInfile is a MySQL driver setting that lets the client send a local file
		// for LOAD DATA LOCAL INFILE.
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_STRING_CONEXAO_OUTROS, "allowLoadLocalInfile=true");
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_CAMINHO_XML_QUERIES, "/queries-teste.xml");
		return configuracao;
	}

	@Before
	public void iniciar() throws Exception {
		manager = DatabaseManager.fromConnectionSettings(configuracao());
		manager.getBankManager().iniciar();
		// Dropping both tables means each test starts with an empty PESSOA and no CIDADE left over
		// from an import.
		manager.executeSql("DROP TABLE IF EXISTS PESSOA", false, false);
		manager.executeSql("DROP TABLE IF EXISTS CIDADE", false, false);

		// The key ID_ESCT is NOT NULL and auto-increment, so the server assigns ids; ultimaColuna
		// sets that flag before more columns are added. Size 0 is passed for types without a
		// length, while NOME gets 60.
		Estrutura pessoa = new Estrutura(BANCO, "PESSOA").coluna("ID_ESCT", ColumnType.BIGINT, 0, true);
		pessoa.ultimaColuna().setAutoIncrement(true);
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, pessoa.coluna("HASH", ColumnType.BIGINT, 0, false)
		    .coluna("NOME", ColumnType.VARCHAR, 60, false).coluna("IDADE", ColumnType.INTEGER, 0, false)
		    .coluna("NASCIMENTO", ColumnType.DATE, 0, false).chave("ID_ESCT"));
		pessoas = manager.getRepository(Pessoa.class);
	}

	private void cincoPessoas() throws Exception {
		for (String nome : new String[] { "Ana", "Bia", "Caio", "Davi", "Eva" }) {
			// Ages follow the length of the name: 20 + 5 * 3 = 35 for Ana, Bia and Eva, and 20 + 5
			// * 4 = 40 for Caio and Davi, so only the last two pass a filter of age 40 or more.
			pessoas.insert(new Pessoa(nome, 20 + 5 * nome.length(), null));
		}
	}

	@Test
	public void iniciaNoMySql() throws Exception {
		assertTrue(manager.getBankManager() instanceof GerenteBancoMySql);
		assertTrue(manager.getBankManager().estaIniciado());
		// getPorta reports the port from the configuration.
		assertEquals(Integer.parseInt(System.getProperty("mysql.port", "3306")), manager.getBankManager().getPorta());
		assertEquals(Arrays.asList("PESSOA"), manager.getBankManager().listarTabelas());

		// A pool closed and asked for again is built anew.
		GerenteDataSourceDBCP pool = new GerenteDataSourceDBCP(new GeradorStringConexaoMySql(), configuracao());
		pool.getDataSource().getConnection().close();
		pool.close();
		pool.getDataSource().getConnection().close();
	}

	@Test
	public void gerenteDoBanco() throws Exception {
		IGerenteBancoEmbutido gerente = manager.getBankManager();
		String outro = BANCO + "_outro";
		// A database with this name left by a run that stopped midway is dropped first, so the
		// creation below cannot clash.
		if (gerente.listarBancos().contains(outro)) {
			gerente.apagarBanco(outro);
		}

		gerente.criarBancoComUsuario(outro, "bdembutido_usuario", "senha-do-usuario");
		assertTrue(gerente.listarBancos().contains(outro));
		// The new user connects directly and creates a table, which shows that
		// criarBancoComUsuario gave that user rights in the new database.
		String url = "jdbc:mysql://" + System.getProperty("mysql.host", "localhost") + ":" + gerente.getPorta() + "/" + outro;
		try (Connection conexao = DriverManager.getConnection(url, "bdembutido_usuario", "senha-do-usuario")) {
			conexao.createStatement().execute("CREATE TABLE ITEM (ID INTEGER NOT NULL AUTO_INCREMENT PRIMARY KEY, NOME VARCHAR(10))");
		}
		assertEquals(Arrays.asList("ITEM"), gerente.listarTabelasDoSchema(outro));
		List<ColumnMetadata> colunas = gerente.listarColunasDoSchema(outro, "ITEM");
		// Columns come back in table order, with the server types mapped to ColumnType and with
		// NOT NULL, auto-increment and VARCHAR size. In PESSOA, index 4 is NASCIMENTO, the fifth
		// column added in iniciar.
		assertEquals("ID", colunas.get(0).getName());
		assertEquals(ColumnType.INTEGER, colunas.get(0).getType());
		assertTrue(colunas.get(0).isNotNull() && colunas.get(0).isAutoIncrement());
		assertEquals(ColumnType.VARCHAR, colunas.get(1).getType());
		assertEquals(10, colunas.get(1).getSize());
		assertEquals(ColumnType.DATE, gerente.listarColunas("PESSOA").get(4).getType());
		// Names are listed as the server stores them, so a lower-case table is found again.
		manager.executeSql("CREATE TABLE minusc (A INTEGER)", false, false);
		assertTrue(gerente.listarTabelas().contains("minusc"));
		assertEquals(1, gerente.listarColunasDoSchema(BANCO, "minusc").size());
		manager.executeSql("DROP TABLE minusc", false, false);

		gerente.apagarBanco(outro);
		assertFalse(gerente.listarBancos().contains(outro));

		// On MySQL a schema and a database share one namespace, so the name just dropped as a
		// database can be created as a schema.
		gerente.criarSchema(outro);
		assertTrue(gerente.listarSchemas().contains(outro));
		gerente.apagarSchema(outro);
		assertFalse(gerente.listarSchemas().contains(outro));

		try {
			// A complete creation with encryption set to true must fail here, and the failure must
			// leave no database behind.
			gerente.criarBancoCompleto(outro, "bdembutido_usuario", "senha-do-usuario", true);
			fail();
		} catch (PersistenceException e) {
			assertFalse(gerente.listarBancos().contains(outro));
		}
		// The @Before method starts the bank manager again before the next test.
		gerente.encerrar();
		assertFalse(gerente.estaIniciado());
	}

	@Test
	public void repositorio() throws Exception {
		Pessoa ana = new Pessoa("Ana", 30, null);
		Pessoa bia = new Pessoa("Bia", 20, null);
		pessoas.insert(ana);
		pessoas.insert(bia);
		assertEquals(ana.getId() + 1, (long) bia.getId());

		ana.setIdade(31);
		pessoas.update(ana);
		pessoas.delete(bia);

		List<Pessoa> lidas = pessoas.listAll();
		assertEquals(1, lidas.size());
		assertEquals(ana.getId(), lidas.get(0).getId());
		assertEquals(31, (int) lidas.get(0).getIdade());
	}

	@Test
	public void barrasInvertidasChegamComoSao() throws Exception {
		// The Java literal holds single backslashes; they must be stored and read back unchanged,
		// and a trailing backslash must not swallow the closing quote.
		String caminho = "C:\\temp\\novo";
		pessoas.insert(new Pessoa(caminho, 30, null));
		pessoas.insert(new Pessoa("fim\\", 31, null));
		assertEquals(Arrays.asList(caminho, "fim\\"), nomes(pessoas.listAll()));

		Filter igual = new Filter("nome", caminho, ComparisonOperator.IGUAL);
		assertEquals(Arrays.asList(caminho), nomes(pessoas.findWhere(Arrays.asList(igual))));
		// The value holds a backslash before a quote and is compared as plain text, so no row
		// matches.
		assertEquals(Arrays.asList(), nomes(pessoas.findWhere(
		    Arrays.asList(new Filter("nome", "x\\' OR 1=1 -- ", ComparisonOperator.IGUAL)))));
		// The same equality filter is run as a prepared statement with a VARCHAR parameter, in
		// pages of 5.
		IPagedQuery<Pessoa> preparada = manager.queryPage(BancoDeTeste.preparado(igual, ColumnType.VARCHAR), 5L);
		preparada.setEntityClass(Pessoa.class);
		assertEquals(Arrays.asList(caminho), nomes(preparada.listAll()));
		preparada.close();
	}

	@Test
	public void paginacao() throws Exception {
		cincoPessoas();
		// MySQL pages with LIMIT offset, size (MariaDB would also run Derby's OFFSET ... FETCH).
		GeradorSqlMySql gerador = new GeradorSqlMySql();
		// With page 2 and size 2 the offset is 2 * 2 = 4, and the trailing semicolon is removed.
		assertEquals("SELECT * FROM PESSOA LIMIT 4, 2", gerador.paginar("SELECT * FROM PESSOA;", 2, 2));
		assertEquals("SELECT * FROM PESSOA LIMIT ?, ?", gerador.paginateWithPlaceholders("SELECT * FROM PESSOA"));

		// Five rows in pages of 2 make getLimit 3, which is 5 / 2 rounded up; fetchPage(2), the
		// last page, holds only Eva.
		IPagedQuery<Pessoa> todas = pessoas.paginate(2L);
		assertEquals(5, todas.getRowCount());
		assertEquals(3, todas.getLimit());
		assertEquals(Arrays.asList("Ana", "Bia", "Caio", "Davi", "Eva"), BancoDeTeste.lerPaginas(todas));
		assertEquals(1, todas.fetchPage(2).size());
		todas.close();
		// A second close on the same query is accepted.
		todas.close();

		// More pages than the pool's 50 connections: each page gives its connection back, when it
		// is mapped, when the next page runs or when the query is closed.
		for (int i = 0; i < 60; i++) {
			IPagedQuery<Pessoa> muitas = pessoas.paginate(5L);
			muitas.executePage(0);
			assertEquals(5, muitas.fetchPage(0).size());
			muitas.executeQuery();
			muitas.close();
		}

		// Age 40 or more leaves Caio and Davi, which fit in one page of 2.
		IPagedQuery<Pessoa> filtradas = manager.queryPage(
		    BancoDeTeste.preparado(new Filter("idade", 40, ComparisonOperator.MAIORIGUAL), ColumnType.INTEGER), 2L);
		filtradas.setEntityClass(Pessoa.class);
		assertEquals(1, filtradas.getLimit());
		assertEquals(Arrays.asList("Caio", "Davi"), BancoDeTeste.lerPaginas(filtradas));
		filtradas.close();
	}

	@Test
	public void iteradoresDoDaoGenerico() throws Exception {
		cincoPessoas();
		// getGenericDao receives PessoaDao.class and its result is used as BaseDao<Pessoa>, an
		// unchecked conversion.
		@SuppressWarnings("unchecked")
		BaseDao<Pessoa> dao = manager.getGenericDao(PessoaDao.class);

		// The named query pessoasComIdade from the XML file gets the table and the age as
		// parameters; with page size 1, its two rows, Caio and Davi, arrive on two pages.
		ParametrosXml parametros = new ParametrosXml();
		parametros.setValor("tabela", "PESSOA");
		parametros.setValor("idade", 40);
		IPagedQuery<Pessoa> porQuery = dao.iteratorByQuery("pessoasComIdade", parametros, 1L);
		assertEquals(2, porQuery.getRowCount());
		assertEquals(Arrays.asList("Caio", "Davi"), BancoDeTeste.lerPaginas(porQuery));
		porQuery.close();

		IPagedQuery<Pessoa> porSql = dao.iteratorBySql("SELECT * FROM PESSOA ORDER BY NOME", 2L);
		// Page 1 of size 2 over the names in order holds Caio and Davi; listAll called afterwards
		// returns only Eva, the rows after the page last read.
		assertEquals(Arrays.asList("Caio", "Davi"), nomes(porSql.fetchPage(1)));
		assertEquals(Arrays.asList("Eva"), nomes(porSql.listAll()));
		porSql.close();
	}

	@Test
	public void importacaoDeArquivo() throws Exception {
		// importarCidades returns the id and name of each imported row, each followed by a space.
		assertEquals("1Recife 2Natal ", BancoDeTeste.importarCidades(manager, "CIDADE"));
	}
}
