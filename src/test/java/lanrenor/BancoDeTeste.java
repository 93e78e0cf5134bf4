package lanrenor;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts a DatabaseManager on a new Derby database in a temporary folder, as a user would.
 */
public class BancoDeTeste {

	public static final String CRIAR_PESSOA = "CREATE TABLE PESSOA (ID_ESCT BIGINT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, "
	    + "HASH BIGINT, NOME VARCHAR(60), IDADE INTEGER, NASCIMENTO DATE)";

	public static ConnectionConfig configuracao(String xmlQueries) throws Exception {
		File pasta = Files.createTempDirectory("bdembutido").toFile();
		pasta.deleteOnExit();
		Properties propriedades = new Properties();
		propriedades.setProperty("CONFIGURACAO_NOME_BANCO", new File(pasta, "banco").getAbsolutePath());
		propriedades.setProperty("CONFIGURACAO_USUARIO", "APP");
		propriedades.setProperty("CONFIGURACAO_SENHA", "senha-de-teste");
		if (xmlQueries != null) {
			propriedades.setProperty("CONFIGURACAO_CAMINHO_XML_QUERIES", xmlQueries);
		}
		ConnectionConfig configuracao = new ConnectionConfig();
		java.io.StringWriter texto = new java.io.StringWriter();
		propriedades.store(texto, null);
		configuracao.load(new java.io.ByteArrayInputStream(texto.toString().getBytes("ISO-8859-1")));
		return configuracao;
	}

	/**
	 * The people's names in alphabetical order.
	 */
	public static java.util.List<String> nomes(java.util.List<Pessoa> lista) {
		java.util.List<String> nomes = new java.util.ArrayList<String>();
		for (Pessoa pessoa : lista) {
			nomes.add(pessoa.getNome());
		}
		java.util.Collections.sort(nomes);
		return nomes;
	}

	/**
	 * The names of every page, read while hasNext says there is one more.
	 */
	public static java.util.List<String> lerPaginas(IPagedQuery<Pessoa> paginas) throws Exception {
		java.util.List<Pessoa> lidas = new java.util.ArrayList<Pessoa>();
		while (paginas.hasNext()) {
			lidas.addAll(paginas.listAll());
		}
		return nomes(lidas);
	}

	/**
	 * The people the filter finds, through a prepared provider that gives the filter's value.
	 */
	public static QueryMetadata preparado(final Filter filtro, final ColumnType tipo) {
		QueryMetadata provedor = new QueryMetadata(Pessoa.class, null, java.util.Arrays.asList(filtro), null, null, null) {
			@Override
			public java.util.List<PreparedParameter> getParametrosPreparedStatement() {
				PreparedParameter parametro = new PreparedParameter(tipo, 1);
				parametro.setValue(filtro.getValue());
				return java.util.Arrays.asList(parametro);
			}
		};
		provedor.setPreparedStatement(true);
		return provedor;
	}

	/**
	 * Every row of an executeSql result, its columns side by side and a space after each row;
	 * closes the connection.
	 */
	public static String linhas(java.sql.ResultSet rs) throws Exception {
		StringBuilder linhas = new StringBuilder();
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				linhas.append(rs.getString(i));
			}
			linhas.append(' ');
		}
		rs.getStatement().getConnection().close();
		return linhas.toString();
	}

	/**
	 * Imports two cities from a "|"-separated file into a new table and reads them back.
	 */
	public static String importarCidades(DatabaseManager manager, String nomeTabela) throws Exception {
		manager.executeSql("CREATE TABLE CIDADE (CODIGO INTEGER, NOME VARCHAR(40))", false, false);
		File arquivo = File.createTempFile("cidades", ".txt");
		arquivo.deleteOnExit();
		Files.write(arquivo.toPath(), "1|Recife\n2|Natal\n".getBytes("UTF-8"));

		manager.loadTableFromFile(nomeTabela, arquivo.getAbsolutePath());

		return linhas(manager.executeSql("SELECT CODIGO, NOME FROM CIDADE ORDER BY CODIGO", false, false));
	}

	/**
	 * A started manager on a created database holding the PESSOA table.
	 */
	public static DatabaseManager iniciar(String xmlQueries) throws Exception {
		ConnectionConfig configuracao = configuracao(xmlQueries);
		DatabaseManager manager = DatabaseManager.fromConnectionSettings(configuracao);
		manager.getBankManager().iniciar();
		manager.getBankManager().criarBanco(configuracao.getString(ConnectionConfig.ConfigKey.CONFIGURACAO_NOME_BANCO));
		manager.executeSql(CRIAR_PESSOA, false, false);
		return manager;
	}
}
