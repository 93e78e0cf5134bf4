package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import lanrenor.RuntimeQueryException;

/**
 * Gerador de SQL.
 */
public interface IGeradorSql {

    /**
     * Monta uma SQL substituindo os valores de parâmetros específicos.
     * 
     * @param sqlBase SQL a ser complementado
     * @param parametro Conjunto de parâmetros e valores de substituição
     * @return SQL após substituição de parâmetros
     */
    String montarSql(String sqlBase, String parametro);

    /**
     * Retorna a sql padrão.
     * 
     * @return SQL padrão.
     */
    String gerarSqlPadrao();

    /**
     * Gera a instrução SQL de inserção de um registro na tabela especificada.
     * 
     * @param provedorParametros Parâmetros para geração do SQL.
     * 
     * @return SQL do comando INSERT
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    String gerarInsert(ProvedorParametrosSql provedorParametros) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de atualização de registros em uma tabela específica.
     * 
     * @param provedorParametros Parâmetros para geração do SQL.
     *
     * @return SQL do comando UPDATE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    String gerarUpdate(ProvedorParametrosSql provedorParametros) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de remoção de registros de uma tabela específica.
     * 
     * @param provedorParametros Parâmetros para geração do SQL.
     * 
     * @return SQL do comando DELETE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    String gerarDelete(ProvedorParametrosSql provedorParametros) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de consulta/seleção de registros de uma tabela.
     * 
     * @param provedorParametros Parâmetros para geração do SQL.
     * 
     * @return SQL do comando SELECT
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    String gerarSelect(ProvedorParametrosSql provedorParametros) throws RuntimeQueryException;

    /**
     * Obtem uma consulta associada a um identificador.
     * 
     * @param identificador Identificador da consulta
     * 
     * @return SQL do comando
     */
    String gerarSqlPorIdentificador(String identificador);

    /**
     * Adiciona cláusula de paginação ao SQL.
     * 
     * @param sql SQL Original
     * @param numeroPagina Página
     * @param tamanhoPagina Tamanho da página
     * @return SQL com cláusula de paginação
     */
    String paginar(String sql, long numeroPagina, long tamanhoPagina);

    /**
     * Aplica escape do nome da tabela de acordo com os critérios definidos
     * 
     * @param nome Nome original da tabela
     * @return Nome da tabela possívelmente com os caracteres de escape
     */
    String escaparNome(String nome);
}
