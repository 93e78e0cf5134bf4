/*
 * Runs the library end to end on a fresh embedded Derby database in a new temporary folder. The
 * connection settings come from a classpath properties file, with the database name replaced by
 * that folder's path. The bank manager must be started and the database created before any command
 * runs. The LIVRO table is then built from the structure TabelaLivro describes, and books are
 * inserted, updated, deleted and paged through a Repository. A named XML query is mapped back to
 * Livro objects before the manager is shut down.
 */
package exemplo;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ParametrosXml;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lanrenor.Column;
import lanrenor.ColumnMetadata;
import lanrenor.ColumnType;
import lanrenor.ConnectionConfig;
import lanrenor.DatabaseManager;
import lanrenor.DdlCommand;
import lanrenor.Entity;
import lanrenor.IndexDefinition;
import lanrenor.IPagedQuery;
import lanrenor.PreparedParameter;
import lanrenor.PrimaryKeyConstraint;
import lanrenor.Repository;
import lanrenor.ResultSetMapper;
import lanrenor.Table;
import lanrenor.UniqueConstraint;

/**
 * The README's example: books in a Derby database in a temporary folder.
 */
public class Exemplo {

	/**
	 * Only TITULO and ANO are declared as fields here, while TabelaLivro also creates ID_ESCT and
	 * HASH columns for the same table.
	 */
	@Table(name = "LIVRO")
	public static class Livro extends Entity {

		@Column(name = "TITULO")
		private String titulo;

		@Column(name = "ANO")
		private Integer ano;

		public Livro() {
		}

		public Livro(String titulo, Integer ano) {
			this.titulo = titulo;
			this.ano = ano;
		}

		@Override
		protected String[] buscarAtributosDoObjeto() {
			// String.valueOf on a null ano yields the text "null", not a null reference.
			return configurarAtributosDoObjeto(titulo, String.valueOf(ano));
		}

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

		public Integer getAno() {
			return ano;
		}

		public void setAno(Integer ano) {
			this.ano = ano;
		}

		@Override
		public String toString() {
			// getId comes from Entity, so the printed id is whatever value that class holds for
			// this object.
			return getId() + " " + titulo + " (" + ano + ")";
		}
	}

	/**
	 * The table LIVRO in schema APP, as CRIAR_TABELA takes it.
	 */
	static class TabelaLivro implements ParametrosEstruturais {

		/**
		 * Size 0 is passed for types whose length is not set, as with BIGINT and INTEGER below.
		 */
		private static ColumnMetadata coluna(String nome, ColumnType tipo, long tamanho) {
			ColumnMetadata coluna = new ColumnMetadata();
			coluna.setName(nome);
			coluna.setType(tipo);
			coluna.setSize(tamanho);
			return coluna;
		}

		public String getNome() {
			return "APP";
		}

		public String getAlias() {
			return "LIVRO";
		}

		public List<ColumnMetadata> getColunas() {
			ColumnMetadata id = coluna("ID_ESCT", ColumnType.BIGINT, 0);
			// ID_ESCT is marked auto-increment, so inserts never supply its value; TITULO is the
			// only sized column, at 80.
			id.setAutoIncrement(true);
			return Arrays.asList(id, coluna("HASH", ColumnType.BIGINT, 0), coluna("TITULO", ColumnType.VARCHAR, 80),
			    coluna("ANO", ColumnType.INTEGER, 0));
		}

		/**
		 * The structure's getTabela supplies the primary key constraint, here on ID_ESCT alone.
		 */
		public PrimaryKeyConstraint getTabela() {
			PrimaryKeyConstraint chave = new PrimaryKeyConstraint();
			chave.setColumns(Arrays.asList("ID_ESCT"));
			return chave;
		}

		/**
		 * No index definitions, unique constraints or parameters are given; each of these getters
		 * returns null.
		 */
		public List<IndexDefinition> getJoins() {
			return null;
		}

		public List<UniqueConstraint> getOrdenacoes() {
			return null;
		}

		public Map<String, Object> getParametros() {
			return null;
		}

		/**
		 * The setters ignore their values and isPreparedStatement always answers false, so the
		 * structure never asks for a prepared statement.
		 */
		public void setParametro(String parametro, Object valor) {
		}

		public void setPreparedStatement(boolean preparedStatement) {
		}

		public boolean isPreparedStatement() {
			return false;
		}

		public List<PreparedParameter> getParametrosPreparedStatement() {
			return null;
		}

		public void setParametrosPreparedStatement(List<PreparedParameter> parametros) {
		}
	}

	public static void main(String[] args) throws Exception {
		// Each run points at a "banco" folder inside a new temporary directory, so the database
		// never exists yet when criarBanco runs.
		String banco = new File(Files.createTempDirectory("exemplo").toFile(), "banco").getAbsolutePath();
		ConnectionConfig configuracao = ConnectionConfig.fromStream(Exemplo.class.getResourceAsStream("/exemplo/conexao.properties"));
		// Overrides whatever database name the properties resource holds.
		configuracao.setValue(ConnectionConfig.ConfigKey.CONFIGURACAO_NOME_BANCO, banco);

		DatabaseManager manager = DatabaseManager.fromConnectionSettings(configuracao);
		// iniciar must run before criarBanco and before any command below.
		manager.getBankManager().iniciar();
		manager.getBankManager().criarBanco(banco);
		manager.executeStructuralCommand(DdlCommand.CRIAR_TABELA, new TabelaLivro());
		System.out.println("tabelas: " + manager.getBankManager().listarTabelas());

		Repository<Livro> livros = manager.getRepository(Livro.class);
		Livro dom = new Livro("Dom Casmurro", 1899);
		Livro iracema = new Livro("Iracema", 1865);
		// The three books are inserted in this order; dom and iracema are kept so the same objects
		// can be passed to update and delete.
		livros.insert(dom);
		livros.insert(iracema);
		livros.insert(new Livro("Vidas Secas", 1938));
		System.out.println("inseridos: " + livros.listAll());

		dom.setTitulo("Dom Casmurro, 2a ed.");
		livros.update(dom);
		livros.delete(iracema);
		System.out.println("alterado e excluido: " + livros.listAll());

		// A page size of 1, so listAll returns only the first book.
		IPagedQuery<Livro> paginas = livros.paginate(1L);
		System.out.println("primeira pagina: " + paginas.listAll());
		paginas.close();

		ParametrosXml parametros = new ParametrosXml();
		// The value under "ano" is handed to the query "livrosDesde", defined in the XML queries
		// file that the connection settings name.
		parametros.setValor("ano", 1900);
		System.out.println("livrosDesde 1900: "
		    + ResultSetMapper.getInstance().mapList(manager.executeQueryById("livrosDesde", parametros, false, false), Livro.class, true));
		// Shuts the bank manager down after the last query.
		manager.getBankManager().encerrar();
	}
}
