package br.gov.tordetra.bdembutido.mysql.conexao;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;

public class GeradorStringConexaoMySql implements IGeradorStringConexao {

    /**
     * jdbc:mysql://host:porta/banco, followed by ?outros when other parameters are given. An empty
     * nomeBanco connects to the server itself.
     */
    @Override
    public String gerarStringConexao(String host, String nomeBanco, String portaBanco, String outros) {
        String stringConexao = "jdbc:mysql://" + host + ":" + portaBanco + "/" + nomeBanco;
        if (outros != null && !outros.trim().equals("")) {
            stringConexao += "?" + outros.trim();
        }
        return stringConexao;
    }
}
