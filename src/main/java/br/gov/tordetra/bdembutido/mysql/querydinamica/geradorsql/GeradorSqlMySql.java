package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.derby.querydinamica.geradorsql.GeradorSqlDerby;

/**
 * The Derby statements run on MySQL as they are, except the table import.
 */
public class GeradorSqlMySql extends GeradorSqlDerby {

    /**
     * Loads a file from the client's side, its columns separated by "|" and its lines by a line
     * feed. The connection needs allowLoadLocalInfile=true among its parameters.
     */
    @Override
    public String montarSql(String nomeTabela, String nomeArquivo) {
        return "LOAD DATA LOCAL INFILE '" + nomeArquivo.replace("\\", "\\\\").replace("'", "''") + "' INTO TABLE "
                + nomeTabela + " FIELDS TERMINATED BY '|'";
    }
}
