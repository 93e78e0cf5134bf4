/*
 * Tests querying, paging, named XML queries, the generic DAO, the manager's command executor and
 * file import on Derby. Before each test a new database is created and five people are inserted
 * through a Repository. Comparisons go through nomes, which sorts names, so most expectations do
 * not depend on row order. The paging tests show that listAll advances one page per call and
 * fetchPage counts pages from zero. The value of getLimit is the number of pages: five rows at two
 * per page give 3.
 */
package lanrenor;

import static lanrenor.BancoDeTeste.nomes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.bdembutido.gerente.datasource.preparedstatement.IPreparedStatement;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ParametrosXml;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Queries, paging, XML queries, the generic DAO and import on Derby, over five people:
 * Ana 30, Bia 20, Caio 40, Davi 25 (no birth date) and Eva 35.
 */
public class ConsultaTest {

	private DatabaseManager manager;

	private Repository<Pessoa> pessoas;

	private static java.util.Date data(String texto) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(texto);
	}

	@Before
	public void iniciar() throws Exception {
		// The resource path of the XML queries file goes into the connection settings.
		manager = BancoDeTeste.iniciar("/queries-teste.xml");
		pessoas = manager.getRepository(Pessoa.class);
		pessoas.insert(new Pessoa("Ana", 30, data("1994-03-10")));
		pessoas.insert(new Pessoa("Bia", 20, data("2004-07-01")));
		pessoas.insert(new Pessoa("Caio", 40, data("1984-01-20")));
		// Davi has no birth date, which the NULO and NAONULO filters rely on.
		pessoas.insert(new Pessoa("Davi", 25, null));
		pessoas.insert(new Pessoa("Eva", 35, data("1989-11-30")));
	}

	private List<String> onde(String atributo, Object valor, ComparisonOperator operador) throws Exception {
		return nomes(pessoas.findWhere(Arrays.asList(new Filter(atributo, valor, operador))));
	}

	private static List<String> nomesDoResultSet(ResultSet rs) throws Exception {
		return nomes(ResultSetMapper.getInstance().mapList(rs, Pessoa.class, true));
	}

	@Test
	public void filtros() throws Exception {
		// With 30 as the bound, MAIOR gives Caio 40 and Eva 35, while MENOR gives Bia 20 and Davi
		// 25, so both are strict.
		assertEquals(Arrays.asList("Bia"), onde("nome", "Bia", ComparisonOperator.IGUAL));
		assertEquals(Arrays.asList("Ana", "Caio", "Davi", "Eva"), onde("idade", 20, ComparisonOperator.DIFERENTE));
		assertEquals(Arrays.asList("Caio", "Eva"), onde("idade", 30, ComparisonOperator.MAIOR));
		assertEquals(Arrays.asList("Bia", "Davi"), onde("idade", 30, ComparisonOperator.MENOR));
		assertEquals(Arrays.asList("Ana", "Caio", "Eva"), onde("idade", 30, ComparisonOperator.MAIORIGUAL));
		assertEquals(Arrays.asList("Ana", "Bia", "Davi"), onde("idade", 30, ComparisonOperator.MENORIGUAL));
		// "cA%" still finds Caio, so the expected result shows LIKE ignoring case here.
		assertEquals(Arrays.asList("Caio"), onde("nome", "cA%", ComparisonOperator.LIKE));
		assertEquals(Arrays.asList("Ana", "Bia", "Davi", "Eva"), onde("nome", "C%", ComparisonOperator.NOTLIKE));
		assertEquals(Arrays.asList("Davi"), onde("nascimento", null, ComparisonOperator.NULO));
		assertEquals(Arrays.asList("Ana", "Bia", "Caio", "Eva"), onde("nascimento", null, ComparisonOperator.NAONULO));
		// ENTRE takes a two-element list and includes both ends: 25 to 35 gives Davi 25, Ana 30
		// and Eva 35.
		assertEquals(Arrays.asList("Ana", "Davi", "Eva"), onde("idade", Arrays.asList(25, 35), ComparisonOperator.ENTRE));
		// Dates work the same way: 1994 and late 1989 fall inside, and Davi's null date never
		// matches.
		assertEquals(Arrays.asList("Ana", "Eva"),
		    onde("nascimento", Arrays.asList(data("1989-01-01"), data("1999-12-31")), ComparisonOperator.ENTRE));

		// Removes Caio and Eva, the two older than 30.
		pessoas.deleteWhere(Arrays.asList(new Filter("idade", 30, ComparisonOperator.MAIOR)));
		assertEquals(Arrays.asList("Ana", "Bia", "Davi"), nomes(pessoas.listAll()));
	}

	@Test
	public void atributoDesconhecido() throws Exception {
		try {
			// An attribute Pessoa lacks fails with RuntimeParserException, whose cause names the
			// attribute.
			onde("apelido", "x", ComparisonOperator.IGUAL);
			fail();
		} catch (RuntimeParserException e) {
			assertTrue(e.getCause().getMessage().contains("apelido"));
		}
	}

	@Test
	public void projecaoAgregacaoAgrupamentoOrdenacao() throws Exception {
		manager.executeSql("CREATE TABLE VENDA (ID BIGINT GENERATED ALWAYS AS IDENTITY, VENDEDOR VARCHAR(20), VALOR INTEGER)",
		    false, false);
		Repository<Venda> vendas = manager.getRepository(Venda.class);
		vendas.insert(new Venda("Ana", 10));
		vendas.insert(new Venda("Ana", 5));
		vendas.insert(new Venda("Bia", 7));

		// Groups by vendedor and returns SUM(valor) under the name VALOR, so it fills each
		// result's valor field. Sorted descending, this gives Bia 7 first and then Ana 10+5=15.
		List<Venda> porVendedor = vendas.query(Arrays.asList("vendedor"), null,
		    Arrays.asList(funcao(AggregateFunction.SUM, "valor", "VALOR")), Arrays.asList("vendedor"),
		    Arrays.asList(ordem("vendedor", SortDirection.DESCENDENTE)));
		assertEquals("Bia", porVendedor.get(0).getVendedor());
		assertEquals(7, (int) porVendedor.get(0).getValor());
		assertEquals("Ana", porVendedor.get(1).getVendedor());
		assertEquals(15, (int) porVendedor.get(1).getValor());

		// Only 10 and 7 are above 6, so COUNT(*) gives 2.
		List<Venda> total = vendas.query(null, Arrays.asList(new Filter("valor", 6, ComparisonOperator.MAIOR)),
		    Arrays.asList(funcao(AggregateFunction.COUNT, "*", "VALOR")), null, null);
		assertEquals(2, (int) total.get(0).getValor());

		List<Venda> ordenadas = vendas.query(null, null, null, null, Arrays.asList(ordem("valor", SortDirection.ASCENDENTE)));
		assertEquals(Arrays.asList(5, 7, 10), Arrays.asList(ordenadas.get(0).getValor(), ordenadas.get(1).getValor(),
		    ordenadas.get(2).getValor()));
	}

	/**
	 * The mnemonic names the result column, which is how the aggregate lands in a mapped field.
	 */
	private static FunctionCall funcao(AggregateFunction funcao, String parametro, String mnemonico) {
		FunctionCall chamada = new FunctionCall();
		chamada.setFunction(funcao);
		chamada.setParameters(Arrays.asList(parametro));
		chamada.setReturnMnemonic(mnemonico);
		return chamada;
	}

	private static SortOrderParam ordem(String atributo, SortDirection direcao) {
		SortOrderParam ordem = new SortOrderParam();
		ordem.setFunctionParameter(atributo);
		ordem.setSortOrder(direcao);
		return ordem;
	}

	@Test
	public void paginacao() throws Exception {
		// Page size 2 over five rows sorted by name: pages 0 to 2 hold Ana-Bia, Caio-Davi and Eva.
		IPagedQuery<Pessoa> paginas = pessoas.paginateQuery(2L, null, null, null, null,
		    Arrays.asList(ordem("nome", SortDirection.ASCENDENTE)));
		assertEquals(5, paginas.getRowCount());
		// 3 pages, from five rows at two per page.
		assertEquals(3, paginas.getLimit());
		assertTrue(paginas.hasNext());
		assertEquals(Arrays.asList("Ana", "Bia"), nomes(paginas.listAll()));
		assertEquals(Arrays.asList("Caio", "Davi"), nomes(paginas.listAll()));
		// listPage is expected to return Ana and Bia here, not the page after the two listAll
		// calls.
		assertEquals(Arrays.asList("Ana", "Bia"), nomes(paginas.listPage()));
		// fetchPage(2) is the third page, and it becomes the current page.
		assertEquals(Arrays.asList("Eva"), nomes(paginas.fetchPage(2)));
		assertEquals(2, paginas.getCurrentPage());
		assertFalse(paginas.hasNext());
		paginas.close();
		// A second close is expected not to throw.
		paginas.close();

		IPagedQuery<Pessoa> todas = pessoas.paginate(3L);
		assertEquals(Arrays.asList("Ana", "Bia", "Caio", "Davi", "Eva"), BancoDeTeste.lerPaginas(todas));
		todas.close();

		IPagedQuery<Pessoa> nenhuma = pessoas.paginateWhere(
		    Arrays.asList(new Filter("idade", 90, ComparisonOperator.MAIORIGUAL)), 2L);
		// No rows means zero pages, and hasNext is false from the start.
		assertEquals(0, nenhuma.getLimit());
		assertFalse(nenhuma.hasNext());
		nenhuma.close();

		// A prepared provider's own values are bound on every page and in the count.
		IPagedQuery<Pessoa> preparadas = manager.queryPage(
		    BancoDeTeste.preparado(new Filter("idade", 30, ComparisonOperator.MAIORIGUAL), ColumnType.INTEGER), 2L);
		// Pages built by the manager get their entity class set before listing; the
		// repository-built ones above do not.
		preparadas.setEntityClass(Pessoa.class);
		// Three people are 30 or older, so at two per page there are 2 pages.
		assertEquals(3, preparadas.getRowCount());
		assertEquals(2, preparadas.getLimit());
		assertEquals(Arrays.asList("Ana", "Caio", "Eva"), BancoDeTeste.lerPaginas(preparadas));
		preparadas.close();
	}

	@Test
	public void consultasDoXml() throws Exception {
		ParametrosXml parametros = new ParametrosXml();
		parametros.setValor("tabela", "PESSOA");
		parametros.setValor("idade", 30);
		// The table name is written into the SQL text, while idade stays a ? placeholder.
		assertEquals("SELECT * FROM PESSOA WHERE IDADE >= ? ORDER BY NOME", manager.generateSql("pessoasComIdade", parametros));
		assertEquals(Arrays.asList("Ana", "Caio", "Eva"),
		    nomesDoResultSet(manager.executeQueryById("pessoasComIdade", parametros, false, false)));

		IPagedQuery<Pessoa> paginas = manager.paginateQueryById("pessoasComIdade", parametros, 2L);
		paginas.setEntityClass(Pessoa.class);
		assertEquals(Arrays.asList("Ana", "Caio"), nomes(paginas.listAll()));
		// Reading the row count between pages leaves the position alone: the next listAll still
		// returns Eva.
		assertEquals(3, paginas.getRowCount());
		assertEquals(Arrays.asList("Eva"), nomes(paginas.listAll()));
		paginas.close();

		ParametrosXml inicial = new ParametrosXml();
		inicial.setValor("inicial", "D");
		// Here the value is written into the LIKE literal itself, not bound as a parameter.
		assertEquals("SELECT * FROM PESSOA WHERE NOME LIKE 'D%' ORDER BY NOME", manager.generateSql("pessoasPorInicial", inicial));
		assertEquals(Arrays.asList("Davi"), nomesDoResultSet(manager.executeQueryById("pessoasPorInicial", inicial, false, false)));
		IPagedQuery<Pessoa> porInicial = manager.paginateQueryById("pessoasPorInicial", inicial, 5L);
		porInicial.setEntityClass(Pessoa.class);
		assertEquals(Arrays.asList("Davi"), nomes(porInicial.listAll()));
		porInicial.close();
	}

	@Test
	public void daoGenerico() throws Exception {
		// getGenericDao takes a raw Class, hence the unchecked cast.
		@SuppressWarnings("unchecked")
		BaseDao<Pessoa> dao = manager.getGenericDao(PessoaDao.class);
		ParametrosXml parametros = new ParametrosXml();
		parametros.setValor("tabela", "PESSOA");
		parametros.setValor("idade", 35);

		// With 35 as the bound, Caio 40 and Eva 35 match.
		assertEquals(Arrays.asList("Caio", "Eva"), nomes(dao.listByQuery("pessoasComIdade", parametros)));
		assertEquals(Arrays.asList("Caio", "Eva"), nomesDoResultSet(dao.resultSetByQuery("pessoasComIdade", parametros)));
		IPagedQuery<Pessoa> porQuery = dao.iteratorByQuery("pessoasComIdade", parametros, 1L);
		// At one row per page, page 1 is the second row, Eva.
		assertEquals(Arrays.asList("Eva"), nomes(porQuery.fetchPage(1)));
		porQuery.close();

		String sql = "SELECT * FROM PESSOA WHERE IDADE < 30 ORDER BY NOME";
		assertEquals(Arrays.asList("Bia", "Davi"), nomes(dao.listBySql(sql)));
		assertEquals(Arrays.asList("Bia", "Davi"), nomesDoResultSet(dao.resultSetBySql(sql)));
		IPagedQuery<Pessoa> porSql = dao.iteratorBySql(sql, 1L);
		assertEquals(Arrays.asList("Bia"), nomes(porSql.listAll()));
		assertEquals(Arrays.asList("Davi"), nomes(porSql.listAll()));
		porSql.close();
	}

	@Test
	public void comandosDoExecutor() throws Exception {
		Pessoa fabio = new Pessoa("Fabio", 50, null);
		// An INSERT through executeCommand returns null rather than a ResultSet.
		assertNull(manager.executeCommand(SqlOperation.INSERT, ParameterProviderFactory.getInstance().forObject(fabio), false, false));
		assertEquals(6L, (long) manager.getExecutor().countRows("SELECT * FROM PESSOA"));

		// Fabio is read back from the table, and the update and delete below get this re-read
		// object rather than the inserted one.
		fabio = pessoas.findWhere(Arrays.asList(new Filter("nome", "Fabio", ComparisonOperator.IGUAL))).get(0);
		fabio.setIdade(51);
		manager.executeCommand(SqlOperation.UPDATE, ParameterProviderFactory.getInstance().forObject(fabio), false, false);
		QueryMetadata acimaDe50 = ParameterProviderFactory.getInstance().forQuery(Pessoa.class, null,
		    Arrays.asList(new Filter("idade", 50, ComparisonOperator.MAIOR)), null, null, null);
		assertEquals(Arrays.asList("Fabio"), nomesDoResultSet(manager.executeCommand(SqlOperation.SELECT, acimaDe50, false, false)));

		IPagedQuery<Pessoa> pagina = manager.queryPage(acimaDe50, 10L);
		pagina.setEntityClass(Pessoa.class);
		assertEquals(Arrays.asList("Fabio"), nomes(pagina.listAll()));
		pagina.close();

		manager.executeCommand(SqlOperation.DELETE, ParameterProviderFactory.getInstance().forObject(fabio), false, false);
		// countRows also accepts a query with ORDER BY; six rows less Fabio gives 5.
		assertEquals(5L, (long) manager.getExecutor().countRows("SELECT NOME FROM PESSOA ORDER BY NOME"));
		assertEquals("0 ", BancoDeTeste.linhas(manager.executeSql("SELECT COUNT(*) FROM PESSOA WHERE IDADE > 50", false, false)));
	}

	@Test
	public void importacaoDeArquivo() throws Exception {
		// Derby's import looks the table up in upper case.
		assertEquals("1Recife 2Natal ", BancoDeTeste.importarCidades(manager, "cidade"));
	}

	@Test
	public void nomeDoBancoEComandoPreparado() throws Exception {
		// The Derby generator's dialect, which serves as the name, is empty.
		assertEquals("", manager.getDatabaseName());

		// The same prepared statement runs twice; the second run changes only parameter 1, and
		// JDBC keeps 60 bound to parameter 2.
		IPreparedStatement comando = manager.getPreparedStatementFactory().prepare("INSERT INTO PESSOA (NOME, IDADE) VALUES (?, ?)");
		comando.getStatement().setString(1, "Gil");
		comando.getStatement().setInt(2, 60);
		// An insert returns null rather than a ResultSet.
		assertNull(comando.execute());
		comando.getStatement().setString(1, "Ivo");
		comando.execute();
		comando.closeStatement();
		assertTrue(comando.getStatement().isClosed());
		// Five people plus Gil and Ivo make 7.
		assertEquals(7L, (long) manager.getExecutor().countRows("SELECT * FROM PESSOA"));

		try {
			// Preparing SQL for a table that does not exist fails with the unchecked
			// PersistenceRuntimeException and the library's own message.
			manager.getPreparedStatementFactory().prepare("SELECT * FROM NADA");
			fail();
		} catch (PersistenceRuntimeException e) {
			assertEquals(ErrorMessage.MSG_INT_ERRO_PREPARED_STATEMENT_MONTAR.getMensagem(), e.getMessage());
		}
	}
}
