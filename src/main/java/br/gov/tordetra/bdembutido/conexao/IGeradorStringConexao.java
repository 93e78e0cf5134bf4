package br.gov.tordetra.bdembutido.conexao;

/**
 * Builds the JDBC connection string for an embedded database. Implementations may ignore
 * parameters their driver does not use.
 */
public interface IGeradorStringConexao {
    
    /**
     * Gera a string de conexão com o banco de dados.
     * 
     * @param host
     *            IP ou nome do host do banco de dados.
     * @param nomeBanco
     *            Nome do banco de dados.
     * @param portaBanco
     *            Porta de conexão do banco de dados.
     * @param outros
     *            String com outros parâmetros necessários para a string de
     *            conexão do banco de dados.
     * 
     * @return A string de conexão com o banco de dados.
     */
    String gerarStringConexao(String host, String nomeBanco, String portaBanco, String outros);
}
