package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.derby.querydinamica.geradorsql.GeradorSqlEstruturalDerby;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;

import java.util.List;

import lanrenor.ColumnMetadata;
import lanrenor.ColumnType;
import lanrenor.RuntimeQueryException;

/**
 * The Derby structural statements with MySQL's identity, text type and column change.
 */
public class GeradorSqlEstruturalMySql extends GeradorSqlEstruturalDerby {

    @Override
    protected String gerarIdentidade() {
        return " AUTO_INCREMENT";
    }

    /**
     * MySQL has no CLOB: it and a VARCHAR above 3000 become LONGTEXT.
     */
    @Override
    protected StringBuilder gerarTipo(ColumnMetadata coluna) throws RuntimeQueryException {
        if (coluna.getType() == ColumnType.CLOB || (coluna.getType() == ColumnType.VARCHAR && coluna.getSize() > 3000)) {
            return new StringBuilder("LONGTEXT");
        }
        return super.gerarTipo(coluna);
    }

    /**
     * One MODIFY COLUMN per column, with the whole new definition.
     */
    @Override
    public List<String> gerarAlterarColunas(ParametrosEstruturais provedorParametros) throws RuntimeQueryException {
        return gerarAlterTablePorColuna(provedorParametros, "MODIFY COLUMN ");
    }
}
