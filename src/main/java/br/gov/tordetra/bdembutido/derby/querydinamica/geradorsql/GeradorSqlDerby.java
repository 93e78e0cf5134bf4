/*
 * Builds Derby SQL text for data-manipulation statements, pagination, row counts and file imports
 * from a ProvedorParametrosSql. Each statement is assembled in a StringBuilder. When the
 * parameters ask for a prepared statement, every value becomes a ?; otherwise formatarValor
 * renders the values as literals. WHERE and HAVING share gerarFiltro, which joins with AND the
 * conditions that gerarCondicao builds from each comparison operator. Update, delete and insert
 * validate their parameters first and, when the inherited cache is enabled, return a stored string
 * found under the same cache key.
 */
package br.gov.tordetra.bdembutido.derby.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.GeradorSqlBase;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import lanrenor.SortDirection;
import lanrenor.ColumnType;
import lanrenor.RuntimeQueryException;
import lanrenor.Filter;
import lanrenor.ColumnDefinition;
import lanrenor.ComparisonOperator;

/**
 * Gerador de instruções Sql dmanipulação de dados.
 *
 */
public class GeradorSqlDerby extends GeradorSqlBase implements IGeradorSql {
    
    @Override
    public String gerarSqlPadrao() {
        return "";
    }
    
    @Override
    public String gerarUpdate(ProvedorParametrosSql parametros) {
        // Validation comes from the base class and runs before any cache lookup, so bad parameters
        // fail even on a cache hit.
        validarParametrosComCampos(parametros);
        String chave = null;
        if (cacheHabilitado) {
            chave = gerarChaveCache("UPDATE", parametros);
            String queryStr = cacheQueries.get(chave);
            if (queryStr != null) {
                return queryStr;
            }
        }
        StringBuilder str = new StringBuilder("UPDATE ");
        str.append(parametros.getNomeTabela());
        str.append(" SET ");
        
        // Auto-increment columns are left out, which matches the GENERATED ALWAYS identity columns
        // that the structural generator creates; each column kept adds "col = value, ".
        for (int i = 0; i < parametros.getCampos().size(); i++) {
            if (!parametros.getCampos().get(i).isAutoIncrement()) {
                str.append(parametros.getCampos().get(i).getId());
                str.append(" = ");
                str.append(parametros.isPreparedStatement() ? "?" : gerarValorCampo(parametros.getCampos().get(i)));
                str.append(", ");
            }
        }
        // Removes the trailing ", ". Example: columns A and B of type INTEGER with values 1 and 2,
        // not prepared, give "UPDATE T SET A = 1, B = 2" before the WHERE.
        str.delete(str.length() - 2, str.length());
        
        // With a null or empty filter list no WHERE is written, so the update applies to every
        // row.
        str.append(gerarWhere(parametros.getFiltrosWhere(), parametros.isPreparedStatement()));
        
        return str.toString();
    }
    
    @Override
    public String gerarDelete(ProvedorParametrosSql parametros) {
        validarParametrosTabela(parametros);
        String chave = null;
        if (cacheHabilitado) {
            chave = gerarChaveCache("DELETE", parametros);
            String queryStr = cacheQueries.get(chave);
            if (queryStr != null) {
                return queryStr;
            }
        }
        
        StringBuilder str = new StringBuilder("DELETE FROM ");
        str.append(parametros.getNomeTabela());
        
        // With a null or empty filter list this deletes every row of the table.
        str.append(gerarWhere(parametros.getFiltrosWhere(), parametros.isPreparedStatement()));
        
        return str.toString();
    }
    
    @Override
    public String gerarInsert(ProvedorParametrosSql parametros) {
        validarParametrosComCamposPesquisa(parametros);
        String chave = null;
        if (cacheHabilitado) {
            chave = gerarChaveCache("INSERT", parametros);
            String queryStr = cacheQueries.get(chave);
            if (queryStr != null) {
                return queryStr;
            }
        }
        
        StringBuilder str = new StringBuilder("INSERT INTO ");
        str.append(parametros.getNomeTabela());
        str.append(" (");
        
        for (int i = 0; i < parametros.getCampos().size(); i++) {
            if (!parametros.getCampos().get(i).isAutoIncrement()) {
                str.append(parametros.getCampos().get(i).getId());
                str.append(", ");
            }
        }
        // Removes the last ", " from the column list; the values loop below uses the same
        // auto-increment test, so columns and values stay aligned.
        str.delete(str.length() - 2, str.length());
        str.append(") VALUES (");
        for (int i = 0; i < parametros.getCampos().size(); i++) {
            if (!parametros.getCampos().get(i).isAutoIncrement()) {
                // In prepared mode each value is "? ", so two columns give "(? , ? )", which is
                // still valid SQL.
                str
                        .append(parametros.isPreparedStatement() ? "? " : gerarValorCampo(parametros.getCampos().get(i)));
                str.append(", ");
            }
        }
        str.delete(str.length() - 2, str.length());
        str.append(")");
        
        return str.toString();
    }
    
    /**
     * Column delimiter handed to the import procedure; the import file must separate its fields
     * with this character.
     */
    private static final String separador = "|";
    
    @Override
    public String montarSql(String nomeTabela, String nomeArquivo) {
        // Calls Derby's SYSCS_IMPORT_TABLE for schema APP, with the table name in upper case
        // because Derby stores unquoted identifiers that way. The two NULLs select the default
        // character delimiter and codeset, and the final 0 appends rows rather than replacing the
        // table's contents.
        StringBuilder str = new StringBuilder("CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (");
        str.append("'").append("APP").append("','").append(nomeTabela.toUpperCase()).append("','").append(nomeArquivo)
                .append("','").append(separador)
                .append("', NULL, NULL, 0)");
        return str.toString();
    }
    
    @Override
    public String gerarSelect(ProvedorParametrosSql parametros) {
        // The opening comes from the inherited gerarInicioSelect; the clauses below follow it in
        // the order SQL requires: WHERE, GROUP BY, HAVING, ORDER BY.
        StringBuilder str = new StringBuilder(gerarInicioSelect(parametros));
        // FILTROS
        str.append(gerarWhere(parametros.getFiltrosWhere(), parametros.isPreparedStatement()));
        
        // GROUP BY
        if (parametros.getAgrupamentos() != null && !parametros.getAgrupamentos().isEmpty()) {
            str.append(" GROUP BY ");
            str.append(parametros.getAgrupamentos().get(0));
            for (int i = 1; i < parametros.getAgrupamentos().size(); i++) {
                str.append(", ").append(parametros.getAgrupamentos().get(i));
            }
        }
        
        // FILTROS DO GROUP BY
        str.append(gerarHaving(parametros.getFiltrosHaving(), parametros.isPreparedStatement()));
        
        // ORDER BY
        if (parametros.getOrdenacoes() != null && !parametros.getOrdenacoes().isEmpty()) {
            str.append(" ORDER BY ");
            // The first ordering has no leading comma. A null direction leaves the keyword out, so
            // Derby's default ascending order applies.
            str.append(parametros.getOrdenacoes().get(0).getFunctionParameter());
            // Adicionando a forma de ordenação
            SortDirection ordem = parametros.getOrdenacoes().get(0).getSortOrder();
            if (ordem != null) {
                // Any non-null direction other than ASCENDENTE becomes DESC.
                str.append(ordem == SortDirection.ASCENDENTE ? " ASC" : " DESC");
            }
            for (int i = 1; i < parametros.getOrdenacoes().size(); i++) {
                str.append(", ");
                str.append(parametros.getOrdenacoes().get(i).getFunctionParameter());
                // Adicionando a forma de ordenação
                ordem = parametros.getOrdenacoes().get(i).getSortOrder();
                if (ordem != null) {
                    str.append(ordem == SortDirection.ASCENDENTE ? " ASC" : " DESC");
                }
            }
        }
        return str.toString();
    }
    
    @Override
    public String paginar(String sqlSemPaginacao, long numPagina, long qtdeObjetosPorPagina) {
        
        // Pages count from zero: page 2 with 10 per page gives OFFSET 20 and skips pages 0 and 1.
        // Every semicolon in the text is removed, not only a trailing one, so the clauses can be
        // appended after the statement.
        long offset = numPagina * qtdeObjetosPorPagina;
        
        return sqlSemPaginacao.replace(";", "") + " OFFSET "
                + offset + " ROWS FETCH NEXT " + qtdeObjetosPorPagina
                + " ROWS ONLY";
    }
    
    @Override
    public String paginateWithPlaceholders(String sqlSemPaginacao) {
        // The offset and the row count become the last two parameters, in that order, for the
        // caller to bind.
        return sqlSemPaginacao.replace(";", "") + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
    }
    
    private StringBuilder gerarWhere(List<Filter> filtro, boolean isGerarSqlPreparado) {
        return gerarFiltro(" WHERE ", filtro, isGerarSqlPreparado);
    }
    
    private StringBuilder gerarHaving(List<Filter> filtro, boolean isGerarSqlPreparado) {
        return gerarFiltro(" HAVING ", filtro, isGerarSqlPreparado);
    }
    
    private StringBuilder gerarFiltro(String whereHaving, List<Filter> filtro, boolean isGerarSqlPreparado) {
        // Null or empty filters give an empty builder, so callers can append the result without
        // checking.
        if (filtro == null || filtro.isEmpty()) {
            return new StringBuilder();
        }
        StringBuilder filtroStr = new StringBuilder(whereHaving);
        filtroStr.append(gerarCondicao(filtro.get(0), isGerarSqlPreparado));
        
        for (int i = 1; i < filtro.size(); i++) {
            filtroStr.append(" AND ");
            filtroStr.append(gerarCondicao(filtro.get(i), isGerarSqlPreparado));
        }
        
        return filtroStr;
    }
    
    private StringBuilder gerarCondicao(Filter filtro, boolean isGerarSqlPreparado) {
        // Starts from the column id; each operator appends its symbol and the value or ? is
        // appended at the end, except for the cases that return early.
        StringBuilder str = new StringBuilder(filtro.getId());
        
        if (filtro.getComparator() == ComparisonOperator.IGUAL) {
            str.append(" = ");
        } else if (filtro.getComparator() == ComparisonOperator.DIFERENTE) {
            str.append(" <> ");
        } else if (filtro.getComparator() == ComparisonOperator.MAIOR) {
            str.append(" > ");
        } else if (filtro.getComparator() == ComparisonOperator.MAIORIGUAL) {
            str.append(" >= ");
        } else if (filtro.getComparator() == ComparisonOperator.MENOR) {
            str.append(" < ");
        } else if (filtro.getComparator() == ComparisonOperator.MENORIGUAL) {
            str.append(" <= ");
        } else if (filtro.getComparator() == ComparisonOperator.LIKE) {
            // LIKE is rebuilt from scratch so that both sides are upper-cased, which makes the
            // match case-insensitive; NOT LIKE below is not upper-cased and stays case-sensitive.
            str.delete(0, str.length());
            str.append(" UPPER(" + filtro.getId() + ") LIKE UPPER(" + (isGerarSqlPreparado ? "?" : gerarValorFiltro(filtro)) + ")");
            return str;
        }
        // adicao do NOT LIKE
        else if (filtro.getComparator() == ComparisonOperator.NOTLIKE) {
            str.append(" NOT LIKE ");
        } else if (filtro.getComparator() == ComparisonOperator.NULO) {
            // NULL tests take no value, so no placeholder is written and prepared callers bind
            // nothing for them.
            str.append(" IS NULL");
            return str;
        } else if (filtro.getComparator() == ComparisonOperator.NAONULO) {
            str.append(" IS NOT NULL");
            return str;
        } else if (filtro.getComparator() == ComparisonOperator.ENTRE) {
            // adição do between
            @SuppressWarnings("unchecked")
            List<Object> valores = (List<Object>) filtro.getValue();
            // ENTRE expects getValue to be a List whose first two elements are the lower and upper
            // bounds. In prepared mode it emits two placeholders in that order.
            Filter filtroInicio = new Filter(filtro.getId(), valores.get(0), filtro.getComparator());
            Filter filtroFim = new Filter(filtro.getId(), valores.get(1), filtro.getComparator());
            // The bounds are wrapped in separate Filter objects so each one is formatted on its
            // own; in prepared mode, id IDADE gives "IDADE BETWEEN ? AND ?".
            str.append(" BETWEEN ").append(isGerarSqlPreparado ? "?" : gerarValorFiltro(filtroInicio)).append(" AND ")
                    .append(isGerarSqlPreparado ? "?" : gerarValorFiltro(filtroFim));
            return str;
        } else {
            // Any other operator, including a null one, is rejected here.
            throw new RuntimeQueryException();
        }
        // Shared ending for =, <>, >, >=, <, <= and NOT LIKE. Example: MAIOR on IDADE, type
        // INTEGER, value 18 gives "IDADE > 18".
        return str.append(isGerarSqlPreparado ? "?" : gerarValorFiltro(filtro));
    }
    
    private StringBuilder gerarValorCampo(ColumnDefinition campo) {
        return formatarValor(campo.getType(), campo.getValue());
    }
    
    private StringBuilder gerarValorFiltro(Filter filtro) {
        return formatarValor(filtro.getType(), filtro.getValue());
    }
    
    protected StringBuilder formatarValor(ColumnType tipo, Object valor) {
        // A null value is written as the keyword NULL whatever its type; in an insert or update
        // this stores NULL in the column.
        if (valor == null) {
            return new StringBuilder("NULL");
        }
        
        // Numeric types are written bare, using the value's toString.
        if (tipo == ColumnType.BIGINT) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.DECIMAL) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.DOUBLE) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.INTEGER) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.REAL) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.SMALLINT) {
            return new StringBuilder(valor.toString());
        } else if (tipo == ColumnType.DATE) {
            // Date, time and timestamp values must be java.util.Date instances, or the cast throws
            // ClassCastException. The java.sql toString formats yyyy-mm-dd, hh:mm:ss and
            // yyyy-mm-dd hh:mm:ss.fffffffff are quoted as literals and use the JVM default time
            // zone.
            return new StringBuilder("'").append(new Date(((java.util.Date) valor).getTime()).toString()).append("'");
        } else if (tipo == ColumnType.TIME) {
            return new StringBuilder("'").append(new Time(((java.util.Date) valor).getTime()).toString()).append("'");
        } else if (tipo == ColumnType.TIMESTAMP) {
            return new StringBuilder("'").append(new Timestamp(((java.util.Date) valor).getTime()).toString()).append("'");
        } else {
            // Every other type, including a null type, is quoted as text with single quotes
            // doubled: it's becomes 'it''s'.
            StringBuilder str = new StringBuilder("'");
            str.append(valor.toString().replaceAll("'", "''"));
            return str.append("'");
        }
    }

    @Override
    public String gerarSqlCount(String sqlSemCount) {
        // Keyword positions are searched in an upper-cased copy so they match in any case, and the
        // indexes are then used on the original text.
        String sqlSemCountUpper = sqlSemCount.toUpperCase();
        int posicaoFinalDoSelect = sqlSemCountUpper.indexOf("SELECT") + 6;
        int posicaoInicialDoFrom = sqlSemCountUpper.indexOf("FROM");
        int posicaoInicialDoOrderBy = sqlSemCountUpper.indexOf("ORDER BY");

        // Keeps SELECT, puts COUNT(*) in place of the column list, and keeps the text from the
        // first FROM up to ORDER BY. Example: "SELECT a, b FROM t WHERE x = 1 ORDER BY a" becomes
        // "SELECT COUNT(*) FROM t WHERE x = 1 ".
        String sqlComCount = sqlSemCount.substring(0, posicaoFinalDoSelect) + " COUNT(*) ";

        if (posicaoInicialDoOrderBy != -1) {
            sqlComCount += sqlSemCount.substring(posicaoInicialDoFrom, posicaoInicialDoOrderBy);
        } else {
            sqlComCount += sqlSemCount.substring(posicaoInicialDoFrom, sqlSemCount.length());
        }
        return sqlComCount;
    }
}
