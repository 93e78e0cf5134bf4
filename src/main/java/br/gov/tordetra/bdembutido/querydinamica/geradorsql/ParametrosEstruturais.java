package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;
import java.util.Map;

import lanrenor.ColumnMetadata;
import lanrenor.IndexDefinition;
import lanrenor.PrimaryKeyConstraint;
import lanrenor.UniqueConstraint;

/**
 * Parâmetros para geração de sql estruturais (não de consultas).
 */
public interface ParametrosEstruturais extends ParametrosGerador {

	/**
	 * Retorna o alias para o objeto do banco de dados (tabela/view/índice) relacionado
	 * as operações realizadas sobre o mesmo.
	 * 
	 * @return Alias do objeto no banco
	 * 
	 * @see #getNome()
	 */
	String getAlias();

	/**
	 * Retorna o nome da objeto do banco de dados (tabela/view/índice) relacionado as
	 * operações realizadas sobre o banco.
	 * 
	 * @return nome da objeto do banco de dados
	 * 
	 * @see #getAlias()
	 */
	String getNome();

	/**
	 * Retorna a lista de colunas envolvidas nas operações realizadas.
	 * 
	 * @return lista de colunas pertencentes a tabela
	 */
	List<ColumnMetadata> getColunas();

	/**
	 * Retorna a definição da chave primária de uma tabela sobre a qual opera uma alteração
	 * estrutural.
	 * 
	 * @return definição da PK da tabela atual
	 */
	PrimaryKeyConstraint getTabela();

	/**
	 * Retorna os relacionamentos entre tabelas relacionadas as operações no SQL.
	 * 
	 * @return join os relacionamos para as operações
	 */
	List<IndexDefinition> getJoins();

	/**
	 * ordenações que serão utilizadas na geração do SQL.
	 * 
	 * @return retorna as ordenações das colunas.
	 */
	List<UniqueConstraint> getOrdenacoes();

	/**
	 * Parâmetros específicos para todas as operações de geração do SQL.
	 * 
	 * @return Parâmetros específicos.
	 */
	Map<String, Object> getParametros();

	/**
	 * Adiciona um parâmetro público.
	 * 
	 * @param parametro nome do parâmetro.
	 * @param valor valor a ser utilizado na substituição de placeholders.
	 */
	void setParametro(String parametro, Object valor);
}
