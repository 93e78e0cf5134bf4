package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;

import java.util.List;

/**
 * Esta via de acesso base aos dados especifica operações fundamentais e comuns
 * a qualquer repositório que implementar esta interface.
 * 
 * Operações com a base de dados diretas e baseadas em objetos anotados como
 * {@Link Entity}
 * 
 *
 * @param <T>
 *            A classe principal anotada com {@Link Entity} e que esteja relacionada ao
 *            repositório.
 * 
 */
public interface Repository<T> {

	/**
	 * Insere um objeto na base de dados.
	 * 
	 * @param objetoAnotado
	 */
	void insert(T objetoAnotado) throws PersistenceException;

	/**
	 * Atualiza uma tupla na base de dados baseado em um objeto anotado como
	 * {@Link Entity}.
	 * 
	 * @param objetoAnotado
	 */
	void update(T objetoAnotado) throws PersistenceException;

	/**
	 * Lista todos os objetos persistidos em uma tabela.
	 */
	List<T> listAll() throws PersistenceException;

	/**
	 * Lista todos os objetos persistidos em uma tabela, verificando o hash de cada um somente se
	 * verificarIntegridade for verdadeiro.
	 */
	List<T> listAllDistinct(boolean verificarIntegridade) throws PersistenceException;

	/**
	 * Retorna a via de acesso paginada para todos os objetos persistidos em
	 * uma tabela.
	 * 
	 * @param qtdeObjetosPorPagina
	 *            Quantidade máxima de objetos a serem retornados por página.
	 * @return {@link IPagedQuery}
	 * @throws PersistenceException
	 */
	IPagedQuery<T> paginate(Long qtdeObjetosPorPagina) throws PersistenceException;

	/**
	 * Exclui um Objeto da base de dados baseado em um objeto anotado como
	 * {@Link Entity}.
	 * 
	 * @param objetoAnotado
	 */
	void delete(T objetoAnotado) throws PersistenceException;

	/**
	 * Exclui uma uma ou mais tupla da base de dados baseado em uma lista de
	 * filtros informados na expressao <code>Where</code>.
	 * 
	 * @param filtro
	 *            Lista de filtros a serem aplicados na expressao
	 *            <code>Where</code>.
	 */
	void deleteWhere(List<Filter> filtro) throws PersistenceException;

	/**
	 * Exclui todos os registros de uma Tabela (Entidade).
	 */
	void deleteAll() throws PersistenceException;

	/**
	 * Busca em uma tabela com base na filtros informados na expressao
	 * <code>where</code>.
	 * 
	 * @param filtro
	 *            Lista de filtros a serem aplicados na expressao
	 *            <code>where</code>.
	 */
	List<T> findWhere(List<Filter> filtro) throws PersistenceException;

	/**
	 * Faz um consulta SQL com base em seus parametros e a classe anotada como
	 * parametro.
	 * 
	 * @param projecao
	 *            Atrbutos da classe {@Link Entity} para serem utilizados como
	 *            atributos na clausula projecao.
	 * @param filtro
	 *            Lista de filtros a serem aplicados na expressao
	 *            <code>where</code>.
	 * @param agregacao
	 * @param agrupamento
	 * @param ordenacao
	 */
	List<T> query(List<String> projecao, List<Filter> filtro, List<FunctionCall> agregacao,
			List<String> agrupamento, List<SortOrderParam> ordenacao) throws PersistenceException;

	/**
	 * Faz um consulta SQL com base em seus parametros e a classe anotada como
	 * parametro.
	 * 
	 * @param projecao
	 *            Atrbutos da classe anotada para serem utilizados como atributos
	 *            na clausula projecao.
	 * @param filtro
	 *            Lista de filtros a serem aplicados na expressao
	 *            <code>where</code>.
	 * @param agregacao
	 * @param agrupamento
	 * @param ordenacao
	 * @param qtdeObjetosPorPagina
	 *            Quantidade de objetos que devem ser retornados em uma página
	 * @throws PersistenceException
	 */
	IPagedQuery<T> paginateQuery(Long qtdeObjetosPorPagina, List<String> projecao, List<Filter> filtro,
			List<FunctionCall> agregacao, List<String> agrupamento, List<SortOrderParam> ordenacao)
			throws PersistenceException;

	/**
	 * Paged access to only the tuples that match the filters. As with paginate,
	 * qtdeObjetosPorPagina caps how many objects each page returns.
	 */
	IPagedQuery<T> paginateWhere(List<Filter> filtro, Long qtdeObjetosPorPagina) throws PersistenceException;

	/**
	 * Direct access to the SQL executor behind this repository, for work the typed methods above
	 * do not cover. Statements run through it bypass the entity mapping done by those methods.
	 */
	IExecutorSql getExecutor();

	/**
	 * The embedded database session this repository works in. Operations run through the executor
	 * and the typed methods are expected to share this same session.
	 */
	ISessao getSession();
}
