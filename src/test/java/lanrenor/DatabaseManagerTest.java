/*
 * Drives a DatabaseManager end to end: it is built from a properties stream or through
 * BancoDeTeste.iniciar, then used through its bank manager, its SQL and script runners, its entity
 * repositories and its session transactions. Most tests take a manager from
 * BancoDeTeste.iniciar(null), which already has the table PESSOA, and read results back through
 * BancoDeTeste.nomes or linhas. Failures are checked by type, and for transactions also by their
 * ErrorMessage text.
 */
package lanrenor;

import static lanrenor.BancoDeTeste.nomes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of a manager started on Derby: start, bank manager, scripts, repository, transactions.
 */
public class DatabaseManagerTest {

	/**
	 * The text as a stream that, like one out of a jar, gives it in more than one read.
	 */
	private static InputStream texto(String conteudo) {
		// The split point is bytes.length / 2 and the second stream takes the rest; for a 3-byte
		// text the first stream gives 1 byte and the second 2, so each byte is given exactly once.
		byte[] bytes = conteudo.getBytes(StandardCharsets.UTF_8);
		return new java.io.SequenceInputStream(new ByteArrayInputStream(bytes, 0, bytes.length / 2),
		    new ByteArrayInputStream(bytes, bytes.length / 2, bytes.length - bytes.length / 2));
	}

	@Test
	public void iniciaDeUmStreamDePropriedades() throws Exception {
		// The database folder sits inside a fresh temporary directory, so no files from an earlier
		// run are found there.
		File banco = new File(Files.createTempDirectory("bdembutido").toFile(), "banco");
		// The path is written with forward slashes, so the properties text holds no backslashes.
		String propriedades = "CONFIGURACAO_NOME_BANCO=" + banco.getAbsolutePath().replace("\\", "/")
		    + "\nCONFIGURACAO_USUARIO=APP\nCONFIGURACAO_SENHA=senha-de-teste\n";

		DatabaseManager manager = DatabaseManager.fromConfigStream(texto(propriedades));
		// The bank manager is started and the database named in the properties is created before
		// the first SQL statement runs.
		manager.getBankManager().iniciar();
		manager.getBankManager().criarBanco(banco.getAbsolutePath());
		manager.executeSql(BancoDeTeste.CRIAR_PESSOA, false, false);
		// The id is left unset here; insert fills it, as the repository test checks.
		manager.getRepository(Pessoa.class).insert(new Pessoa("Ana", 30, null));

		assertEquals(Arrays.asList("Ana"), nomes(manager.getRepository(Pessoa.class).listAll()));
		// Later calls give the first manager back.
		assertSame(manager, DatabaseManager.fromConfigStream(texto("")));
	}

	@Test
	public void iniciaDeUmaConnectionConfig() throws Exception {
		// The manager comes back already started, and its only table is PESSOA.
		DatabaseManager manager = BancoDeTeste.iniciar(null);

		assertTrue(manager.getBankManager().estaIniciado());
		assertEquals(Arrays.asList("PESSOA"), manager.getBankManager().listarTabelas());
		assertNotNull(manager.getConnectionSettings());
	}

	@Test
	public void gerenteDoBanco() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);
		IGerenteBancoEmbutido gerente = manager.getBankManager();
		File pasta = Files.createTempDirectory("bdembutido").toFile();

		File comUsuario = new File(pasta, "comUsuario");
		gerente.criarBancoComUsuario(comUsuario.getAbsolutePath(), "APP", "senha-de-teste");
		// Derby writes service.properties into the folder when it creates a database, so the file
		// shows the folder became one.
		assertTrue(new File(comUsuario, "service.properties").exists());

		File cifrado = new File(pasta, "cifrado");
		gerente.criarBancoCompleto(cifrado.getAbsolutePath(), "APP", "senha-de-teste", true);
		// ISO-8859-1 maps each byte to one char, so the plain-text search works whatever other
		// bytes the file holds.
		String servico = new String(Files.readAllBytes(new File(cifrado, "service.properties").toPath()),
		    StandardCharsets.ISO_8859_1);
		assertTrue(servico.contains("dataEncryption=true"));

		// listarTabelas sees tables of every schema, in name order (PEDIDO before PESSOA), while
		// listarTabelasDoSchema sees only those of the schema it is given.
		gerente.criarSchema("VENDAS");
		manager.executeSql("CREATE TABLE VENDAS.PEDIDO (NUMERO INTEGER)", false, false);
		assertEquals(Arrays.asList("PEDIDO", "PESSOA"), gerente.listarTabelas());
		assertEquals(Arrays.asList("PEDIDO"), gerente.listarTabelasDoSchema("VENDAS"));
		// The table is dropped first because Derby drops only an empty schema; after that, the
		// schema lists no tables.
		manager.executeSql("DROP TABLE VENDAS.PEDIDO", false, false);
		gerente.apagarSchema("VENDAS");
		assertEquals(Arrays.asList(), gerente.listarTabelasDoSchema("VENDAS"));

		gerente.apagarBanco(comUsuario.getAbsolutePath());
		assertFalse(comUsuario.exists());

		// encerrar and iniciar toggle estaIniciado on the same object, so a stopped manager can be
		// started again.
		gerente.encerrar();
		assertFalse(gerente.estaIniciado());
		gerente.iniciar();
		assertTrue(gerente.estaIniciado());
	}

	@Test
	public void scripts() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);

		// Each {n} takes the trailing argument at that position and each doubled quote comes out
		// as one quote, as the expected rows Ana30 and Bia20 show.
		manager.runScript(texto("INSERT INTO PESSOA (NOME, IDADE) VALUES (''{0}'', 30);\n"
		    + "INSERT INTO PESSOA (NOME, IDADE) VALUES (''{1}'', {2});\n"), "Ana", "Bia", "20");
		// The delimiter is a regular expression, so the bar is escaped; {0} fills both statements,
		// which is why Caio ends up with age 40.
		manager.runScriptWithDelimiter(texto("INSERT INTO PESSOA (NOME) VALUES (''{0}'') | "
		    + "UPDATE PESSOA SET IDADE = 40 WHERE NOME = ''{0}''"), "\\|", "Caio");

		// linhas joins the columns of each row and puts a space after every row, for example
		// "Ana30 ".
		assertEquals("Ana30 Bia20 Caio40 ",
		    BancoDeTeste.linhas(manager.executeSql("SELECT NOME, IDADE FROM PESSOA ORDER BY NOME", false, false)));
	}

	@Test
	public void scriptQueFalhaDesfazTudo() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);

		try {
			// The first insert succeeds and the second statement names a missing table; the
			// failure also undoes the first insert and leaves no transaction open.
			manager.runScript(texto("INSERT INTO PESSOA (NOME) VALUES ('Ana');INSERT INTO NADA VALUES (1)"));
			fail();
		} catch (PersistenceException e) {
			assertEquals(0L, (long) manager.getExecutor().countRows("SELECT * FROM PESSOA"));
			assertFalse(manager.getSession().isTransactionOpen());
		}
	}

	@Test
	public void repositorio() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);
		Repository<Pessoa> repositorio = manager.getRepository(Pessoa.class);

		Pessoa ana = new Pessoa("Ana", 30, null);
		Pessoa bia = new Pessoa("Bia", 20, null);
		// insert writes the generated id and the stored hash back into the object, and consecutive
		// inserts get ids one apart.
		repositorio.insert(ana);
		repositorio.insert(bia);
		assertNotNull(ana.getId());
		assertEquals(ana.getId() + 1, (long) bia.getId());
		// The hash stored on insert equals the one computed from the object's attributes.
		assertEquals(ana.obterHashCalculado(), ana.getHash());

		ana.setIdade(31);
		repositorio.update(ana);
		repositorio.delete(bia);

		List<Pessoa> pessoas = repositorio.listAll();
		assertEquals(1, pessoas.size());
		assertEquals(ana.getId(), pessoas.get(0).getId());
		assertEquals(31, (int) pessoas.get(0).getIdade());
		assertTrue(pessoas.get(0).isHashOk());
		assertEquals(1, repositorio.listAllDistinct(false).size());

		repositorio.deleteAll();
		assertEquals(0, repositorio.listAll().size());
	}

	@Test
	public void hashAlteradoPorSqlEhRecusado() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);
		Repository<Pessoa> repositorio = manager.getRepository(Pessoa.class);
		repositorio.insert(new Pessoa("Ana", 30, null));
		// This plain SQL changes IDADE without touching HASH, so the stored hash no longer matches
		// the row and listAll throws MessageCheckedException.
		manager.executeSql("UPDATE PESSOA SET IDADE = 99", false, false);

		try {
			repositorio.listAll();
			fail();
		} catch (MessageCheckedException e) {
			// Without the check the row is still read.
			assertEquals(99, (int) repositorio.listAllDistinct(false).get(0).getIdade());
		}
	}

	@Test
	public void transacao() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);
		Repository<Pessoa> repositorio = manager.getRepository(Pessoa.class);

		// Inside an open transaction the repository sees its own uncommitted rows; rollback drops
		// both rows, and commit keeps both and closes the transaction.
		manager.getSession().beginTransaction();
		repositorio.insert(new Pessoa("Ana", 30, null));
		repositorio.insert(new Pessoa("Bia", 20, null));
		assertEquals(2, repositorio.listAll().size());
		manager.getSession().rollback();
		assertEquals(0, repositorio.listAll().size());

		manager.getSession().beginTransaction();
		repositorio.insert(new Pessoa("Ana", 30, null));
		repositorio.insert(new Pessoa("Bia", 20, null));
		manager.getSession().commit();
		assertEquals(Arrays.asList("Ana", "Bia"), nomes(repositorio.listAll()));
		assertFalse(manager.getSession().isTransactionOpen());
	}

	@Test
	public void transacaoForaDeOrdem() throws Exception {
		DatabaseManager manager = BancoDeTeste.iniciar(null);

		try {
			// A commit with no open transaction fails with its own ErrorMessage text, and so does
			// a second beginTransaction while one is open.
			manager.getSession().commit();
			fail();
		} catch (PersistenceException e) {
			assertEquals(ErrorMessage.MSG_INT_ERRO_TRANSACAO_NAO_ABERTA.getMensagem(), e.getMessage());
		}
		manager.getSession().beginTransaction();
		try {
			manager.getSession().beginTransaction();
			fail();
		} catch (PersistenceException e) {
			assertEquals(ErrorMessage.MSG_INT_ERRO_TRANSACAO_JA_ABERTA.getMensagem(), e.getMessage());
		} finally {
			// The rollback in finally closes the transaction opened above, whatever the inner call
			// did.
			manager.getSession().rollback();
		}
	}
}
