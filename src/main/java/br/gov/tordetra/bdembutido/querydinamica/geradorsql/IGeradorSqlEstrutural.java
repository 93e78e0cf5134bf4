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
    List<String> gerarCreateTable(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de remoção de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando DROP TABLE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarDropTable(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de criação de um índice no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando CREATE INDEX
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarCreateIndex(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de remoção de um índice no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando DROP INDEX
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarDropIndex(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de alteração de uma tabela no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando ALTER TABLE
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarAlterTable(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;

    /**
     * Gera a instrução SQL de criação de uma view no banco de dados.
     * 
     * @param provedorParametrosSql Parâmetros para geração do SQL.
     * 
     * @return SQL do comando CREATE VIEW
     * 
     * @throws RuntimeQueryException Caso algum parâmetro obrigatório não seja informado
     */
    List<String> gerarCreateView(ParametrosEstruturais provedorParametrosSql) throws RuntimeQueryException;
}
