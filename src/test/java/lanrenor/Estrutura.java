/*
 * Collects, through chained calls, the table description that a ParametrosEstruturais consumer
 * reads: schema, table, columns, primary key, unique constraints and indexes. coluna, chave, unica
 * and indice each return the same object, so a whole table fits in one expression. ultimaColuna
 * reaches the column just added, to set flags that coluna has no argument for. The
 * prepared-statement members hold nothing: the flag is always false and the parameter list is
 * null.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller's structural parameters: schema (getNome), table (getAlias), columns, primary key,
 * unique constraints and indexes.
 */
public class Estrutura implements ParametrosEstruturais {

	private String schema;
	private String tabela;
	/**
	 * Columns, unique constraints and indexes keep the order in which they were added.
	 */
	private List<ColumnMetadata> colunas = new ArrayList<ColumnMetadata>();
	private PrimaryKeyConstraint chave;
	private List<UniqueConstraint> unicas = new ArrayList<UniqueConstraint>();
	private List<IndexDefinition> indices = new ArrayList<IndexDefinition>();
	private Map<String, Object> parametros = new HashMap<String, Object>();

	public Estrutura(String schema, String tabela) {
		this.schema = schema;
		this.tabela = tabela;
	}

	public Estrutura coluna(String nome, ColumnType tipo, long tamanho, boolean notNull) {
		ColumnMetadata coluna = new ColumnMetadata();
		coluna.setName(nome);
		coluna.setType(tipo);
		coluna.setSize(tamanho);
		coluna.setNotNull(notNull);
		colunas.add(coluna);
		return this;
	}

	/**
	 * At least one column must have been added first; on an empty list, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public ColumnMetadata ultimaColuna() {
		return colunas.get(colunas.size() - 1);
	}

	public Estrutura chave(String... nomes) {
		// Each call replaces the earlier key instead of adding to it.
		chave = new PrimaryKeyConstraint();
		chave.setColumns(Arrays.asList(nomes));
		return this;
	}

	/**
	 * Each call adds one constraint, so unica("A", "B") makes a single constraint over two
	 * columns.
	 */
	public Estrutura unica(String... nomes) {
		UniqueConstraint unica = new UniqueConstraint();
		unica.setColumns(Arrays.asList(nomes));
		unicas.add(unica);
		return this;
	}

	public Estrutura indice(String nome, String... nomes) {
		IndexDefinition indice = new IndexDefinition();
		indice.setName(nome);
		// Every index gets type BTREE, since no argument chooses another type.
		indice.setType(IndexType.BTREE);
		indice.setColumns(Arrays.asList(nomes));
		indices.add(indice);
		return this;
	}

	@Override
	public String getAlias() {
		return tabela;
	}

	@Override
	public String getNome() {
		return schema;
	}

	@Override
	public List<ColumnMetadata> getColunas() {
		return colunas;
	}

	@Override
	public PrimaryKeyConstraint getTabela() {
		return chave;
	}

	@Override
	public List<IndexDefinition> getJoins() {
		return indices;
	}

	@Override
	public List<UniqueConstraint> getOrdenacoes() {
		return unicas;
	}

	/**
	 * The live map is returned, so values set later through setParametro show up in it.
	 */
	@Override
	public Map<String, Object> getParametros() {
		return parametros;
	}

	@Override
	public void setParametro(String parametro, Object valor) {
		parametros.put(parametro, valor);
	}

	/**
	 * The argument is ignored, so isPreparedStatement keeps returning false.
	 */
	@Override
	public void setPreparedStatement(boolean preparedStatement) {
	}

	@Override
	public boolean isPreparedStatement() {
		return false;
	}

	@Override
	public List<PreparedParameter> getParametrosPreparedStatement() {
		return null;
	}

	@Override
	public void setParametrosPreparedStatement(List<PreparedParameter> parametrosPreparedStatement) {
	}
}
