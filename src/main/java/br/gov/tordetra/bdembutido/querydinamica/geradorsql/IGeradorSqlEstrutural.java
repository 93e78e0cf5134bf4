package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;

import lanrenor.RuntimeQueryException;

/**
 * Gerador de SQL para operações estruturais.
 */
public interface IGeradorSqlEstrutural {

    /**
     * Gera a instrução SQL de criação de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando CREATE TABLE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarCriarTabela(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de remoção de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando DROP TABLE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarRemoverTabela(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de criação de um índice no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando CREATE INDEX
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarCriarIndice(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera as instruções SQL de inclusão de colunas em uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL dos comandos ALTER TABLE ... ADD COLUMN
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarIncluirColunas(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera as instruções SQL de alteração de colunas de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL dos comandos ALTER TABLE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarAlterarColunas(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera as instruções SQL de remoção de colunas de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL dos comandos ALTER TABLE ... DROP COLUMN
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarRemoverColunas(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;
}
