package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import lanrenor.RuntimeQueryException;

/**
 * Gerador de SQL.
 */
public interface IGeradorSql {

    /**
     * Monta a instrução que importa para uma tabela os registros de um arquivo.
     * 
     * @param nomeTabela Nome da tabela
     * @param nomeArquivo Caminho do arquivo
     * @return SQL da importação
     */
    String montarSql(String nomeTabela, String nomeArquivo);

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
     * Adiciona ao SQL a cláusula de paginação com parâmetros: o deslocamento e o tamanho da
     * página são os dois últimos.
     * 
     * @param sqlSemPaginacao SQL Original
     * 
     * @return SQL com cláusula de paginação
     */
    String paginateWithPlaceholders(String sqlSemPaginacao);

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
     * Gera a consulta que conta os registros de um SQL.
     * 
     * @param sqlSemCount SQL original
     * @return SQL com SELECT COUNT(*)
     */
    String gerarSqlCount(String sqlSemCount);
}
