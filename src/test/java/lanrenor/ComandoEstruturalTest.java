/*
 * Tests the structural commands against a new Derby database holding PESSOA, created before each
 * test. Table shapes are written with the Estrutura builder, whose fourth coluna argument asks for
 * NOT NULL, as the expected listings show. Results are read back through the bank manager's table
 * listings or through JDBC metadata. The metadata helpers open a connection from the session and
 * close it in finally. The last two tests fix the transaction rules: a failing command leaves no
 * table and no open transaction, and a command run inside the caller's transaction follows that
 * transaction's commit or rollback.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The six structural commands on Derby, each read back through the bank manager or JDBC metadata.
 */
public class ComandoEstruturalTest {

	private DatabaseManager manager;

	@Before
	public void iniciar() throws Exception {
		manager = BancoDeTeste.iniciar(null);
	}

	/**
	 * ID is an auto-increment BIGINT key, CODIGO VARCHAR(10) is NOT NULL and NOME VARCHAR(60) may
	 * be null.
	 */
	private Estrutura produto(String schema) {
		Estrutura produto = new Estrutura(schema, "PRODUTO").coluna("ID", ColumnType.BIGINT, 0, true);
		// ultimaColuna is ID here, since it is the only column added so far.
		produto.ultimaColuna().setAutoIncrement(true);
		return produto.coluna("CODIGO", ColumnType.VARCHAR, 10, true).coluna("NOME", ColumnType.VARCHAR, 60, false).chave("ID");
	}

	/**
	 * Each row of a metadata listing as "COLUMN_NAME TYPE_NAME(COLUMN_SIZE) NULLABLE".
	 */
	private List<String> colunas(String schema, String tabela) throws Exception {
		Connection conexao = manager.getSession().obterConexao();
		try {
			// A null column pattern lists every column of the table, in column order.
			ResultSet rs = conexao.getMetaData().getColumns(null, schema, tabela, null);
			List<String> colunas = new ArrayList<String>();
			while (rs.next()) {
				// Only columnNoNulls adds " NOT NULL"; an unknown nullability reads as nullable.
				colunas.add(rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + "(" + rs.getInt("COLUMN_SIZE") + ")"
				    + (rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls ? " NOT NULL" : ""));
			}
			return colunas;
		} finally {
			conexao.close();
		}
	}

	private List<String> indices(String schema, String tabela) throws Exception {
		Connection conexao = manager.getSession().obterConexao();
		try {
			// unique=false lists non-unique indexes too, so both plain and unique indexes are
			// returned.
			ResultSet rs = conexao.getMetaData().getIndexInfo(null, schema, tabela, false, false);
			List<String> indices = new ArrayList<String>();
			while (rs.next()) {
				// Only names starting with IDX_ are kept, so the expected lists hold just the
				// indexes built through indice.
				if (rs.getString("INDEX_NAME").startsWith("IDX_")) {
					indices.add(rs.getString("INDEX_NAME") + "." + rs.getString("COLUMN_NAME") + (rs.getBoolean("NON_UNIQUE") ? "" : " UNIQUE"));
				}
			}
			return indices;
		} finally {
			conexao.close();
		}
	}

	@Test
	public void criarTabela() throws Exception {
		// Fourteen columns, one for each ColumnType being checked.
		Estrutura tabela = new Estrutura("VENDAS", "TIPOS").coluna("ID", ColumnType.INTEGER, 0, true)
		    .coluna("GRANDE", ColumnType.BIGINT, 0, false).coluna("PEQUENO", ColumnType.SMALLINT, 0, false)
		    .coluna("REAL_", ColumnType.REAL, 0, false).coluna("DUPLO", ColumnType.DOUBLE, 0, false)
		    .coluna("DIA", ColumnType.DATE, 0, false).coluna("MOMENTO", ColumnType.TIMESTAMP, 0, false)
		    .coluna("HORA", ColumnType.TIME, 0, false).coluna("TEXTO", ColumnType.VARCHAR, 20, true)
		    .coluna("LONGO", ColumnType.VARCHAR, 5000, false).coluna("SIGLA", ColumnType.CHAR, 2, false)
		    .coluna("NOTAS", ColumnType.CLOB, 0, false).coluna("PRECO", ColumnType.DECIMAL, 10, false)
		    .coluna("CONTADOR", ColumnType.INTEGER, 0, false).chave("ID").unica("TEXTO").indice("SIGLA", "SIGLA", "DIA");
		// Index 12 is PRECO, counting from ID at 0, so PRECO becomes DECIMAL(10,2).
		tabela.getColunas().get(12).setScale(2);
		// The last column is CONTADOR; as an identity column it is listed NOT NULL even though
		// false was passed for it.
		tabela.ultimaColuna().setAutoIncrement(true);

		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, tabela);

		assertEquals(Arrays.asList("TIPOS"), manager.getBankManager().listarTabelasDoSchema("VENDAS"));
		// The listing differs from the request where Derby differs: VARCHAR(5000) comes back as
		// CLOB(5000), and a CLOB with size 0 as CLOB(2147483647).
		assertEquals(Arrays.asList("ID INTEGER(10) NOT NULL", "GRANDE BIGINT(19)", "PEQUENO SMALLINT(5)", "REAL_ REAL(23)",
		    "DUPLO DOUBLE(52)", "DIA DATE(10)", "MOMENTO TIMESTAMP(29)", "HORA TIME(8)", "TEXTO VARCHAR(20) NOT NULL",
		    "LONGO CLOB(5000)", "SIGLA CHAR(2)", "NOTAS CLOB(2147483647)", "PRECO DECIMAL(10)", "CONTADOR INTEGER(10) NOT NULL"),
		    colunas("VENDAS", "TIPOS"));
		// An index named "SIGLA" on table TIPOS becomes IDX_SIGLATIPOS, with one row for each of
		// its columns.
		assertEquals(Arrays.asList("IDX_SIGLATIPOS.SIGLA", "IDX_SIGLATIPOS.DIA"), indices("VENDAS", "TIPOS"));

		// 12.345 is stored at scale 2.
		manager.executeSql("INSERT INTO VENDAS.TIPOS (ID, TEXTO, PRECO) VALUES (1, 'a', 12.345)", false, false);
		try {
			manager.executeSql("INSERT INTO VENDAS.TIPOS (ID, TEXTO) VALUES (2, 'a')", false, false);
			fail("TEXTO is unique");
		} catch (PersistenceException e) {
			// The database's error is the cause; the PersistenceException itself carries the
			// library's own message.
			assertTrue(e.getCause().getMessage().contains("duplicate key"));
		}
		// PRECO reads back as 12.34 and CONTADOR as 1, and linhas joins them with no separator,
		// giving "12.341 ".
		assertEquals("12.341 ", BancoDeTeste.linhas(manager.executeSql("SELECT PRECO, CONTADOR FROM VENDAS.TIPOS", false, false)));
	}

	@Test
	public void criarIndice() throws Exception {
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP"));
		// With a null name the index is named from its columns: NOME and CODIGO on PRODUTO give
		// IDX_NOME_CODIGOPRODUTO.
		Estrutura indice = new Estrutura("APP", "PRODUTO").indice(null, "NOME", "CODIGO");

		manager.executeStructuralCommand(DdlCommand.CRIAR_INDICE, indice);

		assertEquals(Arrays.asList("IDX_NOME_CODIGOPRODUTO.NOME", "IDX_NOME_CODIGOPRODUTO.CODIGO"), indices("APP", "PRODUTO"));
	}

	@Test
	public void incluirAlterarERemoverColunas() throws Exception {
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP"));

		// New columns come after the existing ones, in the order given.
		manager.executeStructuralCommand(DdlCommand.INCLUIR_COLUNAS,
		    new Estrutura("APP", "PRODUTO").coluna("PESO", ColumnType.DOUBLE, 0, false).coluna("COR", ColumnType.CHAR, 5, false));
		assertEquals(Arrays.asList("ID BIGINT(19) NOT NULL", "CODIGO VARCHAR(10) NOT NULL", "NOME VARCHAR(60)",
		    "PESO DOUBLE(52)", "COR CHAR(5)"), colunas("APP", "PRODUTO"));

		// ALTERAR_COLUNAS changes both size and nullability: NOME gains NOT NULL and CODIGO loses
		// it.
		manager.executeStructuralCommand(DdlCommand.ALTERAR_COLUNAS,
		    new Estrutura("APP", "PRODUTO").coluna("NOME", ColumnType.VARCHAR, 120, true).coluna("CODIGO", ColumnType.VARCHAR, 20, false));
		assertEquals(Arrays.asList("ID BIGINT(19) NOT NULL", "CODIGO VARCHAR(20)", "NOME VARCHAR(120) NOT NULL",
		    "PESO DOUBLE(52)", "COR CHAR(5)"), colunas("APP", "PRODUTO"));

		manager.executeStructuralCommand(DdlCommand.REMOVER_COLUNAS,
		    new Estrutura("APP", "PRODUTO").coluna("PESO", ColumnType.DOUBLE, 0, false).coluna("COR", ColumnType.CHAR, 5, false));
		assertEquals(Arrays.asList("ID BIGINT(19) NOT NULL", "CODIGO VARCHAR(20)", "NOME VARCHAR(120) NOT NULL"),
		    colunas("APP", "PRODUTO"));
	}

	/**
	 * The same table name in two schemas checks that only the named schema's table is dropped.
	 */
	@Test
	public void removerTabela() throws Exception {
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("VENDAS"));
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP"));

		manager.executeStructuralCommand(DdlCommand.REMOVER_TABELA, new Estrutura("VENDAS", "PRODUTO"));

		// Counting Derby's transaction table before and after listarTabelas shows whether the
		// listing leaves a transaction behind.
		String conexoes = "SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE";
		String antes = BancoDeTeste.linhas(manager.executeSql(conexoes, false, false));
		assertEquals(Arrays.asList(), manager.getBankManager().listarTabelasDoSchema("VENDAS"));
		assertEquals(Arrays.asList("PESSOA", "PRODUTO"), manager.getBankManager().listarTabelasDoSchema("APP"));
		manager.getBankManager().listarTabelas();
		assertEquals(antes, BancoDeTeste.linhas(manager.executeSql(conexoes, false, false)));
	}

	@Test
	public void comandoQueFalhaDesfazATabela() throws Exception {
		try {
			// PRECO is not a column of PRODUTO, so the index step fails after the table itself was
			// created.
			manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP").indice("X", "PRECO"));
			fail();
		} catch (PersistenceException e) {
			// The message is the constant's text as is, with no format arguments filled in.
			assertEquals(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL.getMensagem(), e.getMessage());
		}
		// The table created before the failing step is gone and no transaction is left open.
		assertFalse(manager.getBankManager().listarTabelas().contains("PRODUTO"));
		assertFalse(manager.getSession().isTransactionOpen());
	}

	@Test
	public void comandoNaTransacaoDoChamador() throws Exception {
		manager.getSession().beginTransaction();
		// Inside a transaction the caller opened, the command leaves that transaction open, and
		// its rollback undoes the table.
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP"));
		assertTrue(manager.getSession().isTransactionOpen());
		manager.getSession().rollback();
		assertFalse(manager.getBankManager().listarTabelas().contains("PRODUTO"));

		manager.getSession().beginTransaction();
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, produto("APP"));
		manager.getSession().commit();
		assertTrue(manager.getBankManager().listarTabelas().contains("PRODUTO"));
	}
}
