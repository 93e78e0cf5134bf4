package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.derby.querydinamica.geradorsql.GeradorSqlDerby;

import lanrenor.ColumnType;

/**
 * The Derby statements run on MySQL as they are, except the table import, paging and literals.
 */
public class GeradorSqlMySql extends GeradorSqlDerby {

    /**
     * MySQL also reads a backslash in a quoted literal as an escape, so it is doubled.
     */
    @Override
    protected StringBuilder formatarValor(ColumnType tipo, Object valor) {
        return new StringBuilder(super.formatarValor(tipo, valor).toString().replace("\\", "\\\\"));
    }

    @Override
    public String paginar(String sqlSemPaginacao, long numPagina, long qtdeObjetosPorPagina) {
        return sqlSemPaginacao.replace(";", "") + " LIMIT " + numPagina * qtdeObjetosPorPagina + ", " + qtdeObjetosPorPagina;
    }

    /**
     * The offset and then the row count are bound as the last two parameters, as on Derby.
     */
    @Override
    public String paginateWithPlaceholders(String sqlSemPaginacao) {
        return sqlSemPaginacao.replace(";", "") + " LIMIT ?, ?";
    }

    /**
     * Loads a file from the client's side, its columns separated by "|" and its lines by a line
     * feed. The connection needs allowLoadLocalInfile=true among its parameters.
     */
    @Override
    public String montarSql(String nomeTabela, String nomeArquivo) {
        // The file name is written as the other literals are, quotes and backslashes doubled.
        return "LOAD DATA LOCAL INFILE " + formatarValor(ColumnType.VARCHAR, nomeArquivo) + " INTO TABLE "
                + nomeTabela + " FIELDS TERMINATED BY '|'";
    }
}
