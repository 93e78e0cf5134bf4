/*
 * Builds Derby DDL from ParametrosEstruturais and returns each operation as a list of statements
 * to run in order. In these parameters getNome is the schema qualifier and getAlias the table
 * name; getTabela supplies the primary key columns, getJoins the index definitions and
 * getOrdenacoes the unique constraints. Table creation writes a single CREATE TABLE with its
 * columns, primary key and unique clauses, then adds the statements from gerarCriarIndice. CREATE
 * TABLE, ADD COLUMN and ALTER COLUMN share the column text of gerarDefinicaoColuna and gerarTipo.
 * Validation is inherited from ValidadorParametros.
 */
package br.gov.tordetra.bdembutido.derby.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlEstrutural;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosEstruturais;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ValidadorParametros;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lanrenor.ColumnType;
import lanrenor.RuntimeQueryException;
import lanrenor.UniqueConstraint;
import lanrenor.ColumnMetadata;
import lanrenor.IndexDefinition;

/**
 * Gerador de instruções Sql estrturais.
 */
public class GeradorSqlEstruturalDerby extends ValidadorParametros implements IGeradorSqlEstrutural {
    
    /**
     * Looked up by the create methods when cacheHabilitado is true; this class only reads it.
     */
    private HashMap<String, String> cacheQueries;
    private boolean cacheHabilitado;
    
    @Override
    public List<String> gerarCriarIndice(ParametrosEstruturais parametros) {
        validarParametrosConsulta(parametros);
        String chave = null;
        if (cacheHabilitado) {
            chave = gerarChaveCache("CREATE_INDEX", parametros);
            List<String> queryStr = new ArrayList<String>();
            queryStr.add(cacheQueries.get(chave));
            if (queryStr != null) {
                return queryStr;
            }
        }
        List<String> stmts = new ArrayList<String>();
        // One CREATE INDEX for each IndexDefinition in getJoins, all on the same table.
        for (IndexDefinition indice : parametros.getJoins()) {
            // The name is IDX_ plus either the definition's name or its columns joined by _, with
            // the table name appended directly. Example: columns A and B on table T give "CREATE
            // INDEX IDX_A_BT ON T (A, B)".
            StringBuilder str = new StringBuilder("CREATE INDEX IDX_");
            if (indice.getName() != null && !indice.getName().equals("")) {
                str.append(indice.getName());
            } else {
                str.append(indice.getColumns().get(0));
                for (int i = 1; i < indice.getColumns().size(); i++) {
                    str.append("_");
                    str.append(indice.getColumns().get(i));
                }
            }
            str.append(parametros.getAlias());
            str.append(" ON ");
            // The schema prefix is added only when getNome is non-empty.
            if (parametros.getNome() != null && parametros.getNome().length() > 0) {
                str.append(parametros.getNome());
                str.append(".");
            }
            str.append(parametros.getAlias());
            str.append(" (");
            str.append(indice.getColumns().get(0));
            for (int i = 1; i < indice.getColumns().size(); i++) {
                str.append(", ");
                str.append(indice.getColumns().get(i));
            }
            stmts.add(str.append(")").toString());
        }
        
        return stmts;
    }
    
    @Override
    public List<String> gerarCriarTabela(ParametrosEstruturais parametros) {
        validarParametrosInsercao(parametros);
        String chave = null;
        if (cacheHabilitado) {
            chave = gerarChaveCache("CREATE_TABLE", parametros);
            List<String> queryStr = new ArrayList<String>();
            queryStr.add(cacheQueries.get(chave));
            if (queryStr != null) {
                return queryStr;
            }
        }
        List<String> stmts = new ArrayList<String>();
        StringBuilder str = new StringBuilder("CREATE TABLE ");
        if (parametros.getNome() != null && parametros.getNome().length() > 0) {
            str.append(parametros.getNome());
            str.append(".");
        }
        str.append(parametros.getAlias());
        str.append(" (");
        // The first column is written without a leading comma, so getColunas must hold at least
        // one column or get(0) throws.
        str.append(gerarDefinicaoColuna(parametros.getColunas().get(0)));
        for (int i = 1; i < parametros.getColunas().size(); i++) {
            str.append(", ");
            str.append(gerarDefinicaoColuna(parametros.getColunas().get(i)));
        }
        // A primary key clause is written only when getTabela has columns. Example: schema S,
        // table T, columns ID INTEGER NOT NULL and NOME VARCHAR size 50, key ID give "CREATE TABLE
        // S.T (ID INTEGER NOT NULL, NOME VARCHAR (50), PRIMARY KEY (ID))".
        if (parametros.getTabela() != null && parametros.getTabela().getColumns() != null
                && !parametros.getTabela().getColumns().isEmpty()) {
            str.append(", PRIMARY KEY (");
            str.append(parametros.getTabela().getColumns().get(0));
            for (int i = 1; i < parametros.getTabela().getColumns().size(); i++) {
                str.append(", ");
                str.append(parametros.getTabela().getColumns().get(i));
            }
            str.append(")");
        }
        if (parametros.getOrdenacoes() != null && !parametros.getOrdenacoes().isEmpty()) {
            for (UniqueConstraint unicidade : parametros.getOrdenacoes()) {
                // Unique constraints with null or empty column lists are skipped instead of being
                // written as an empty UNIQUE ().
                if (unicidade.getColumns() != null && !unicidade.getColumns().isEmpty()) {
                    str.append(", UNIQUE (");
                    str.append(unicidade.getColumns().get(0));
                    for (int i = 1; i < unicidade.getColumns().size(); i++) {
                        str.append(", ");
                        str.append(unicidade.getColumns().get(i));
                    }
                    str.append(")");
                }
            }
        }
        stmts.add(str.append(")").toString());
        // The index statements come after the CREATE TABLE in the list, so the table exists when
        // they run.
        if (parametros.getJoins() != null && !parametros.getJoins().isEmpty()) {
            stmts.addAll(gerarCriarIndice(parametros));
        }
        return stmts;
    }
    
    protected StringBuilder gerarDefinicaoColuna(ColumnMetadata coluna) throws RuntimeQueryException {
        // The order is name, type, NOT NULL, then identity; ADD COLUMN reuses the same text.
        StringBuilder str = new StringBuilder(coluna.getName());
        str.append(" ");
        str.append(gerarTipo(coluna));
        
        if (coluna.isNotNull()) {
            str.append(" NOT NULL");
        }
        if (coluna.isAutoIncrement()) {
            // A GENERATED ALWAYS identity does not accept explicit values, which matches the
            // insert and update generators leaving auto-increment columns out.
            str.append(gerarIdentidade());
        }
        return str;
    }
    
    protected StringBuilder gerarTipo(ColumnMetadata coluna) throws RuntimeQueryException {
        StringBuilder str = new StringBuilder();
        ColumnType tipo = coluna.getType();
        if (tipo == ColumnType.INTEGER) {
            str.append("INTEGER");
        } else if (tipo == ColumnType.BIGINT) {
            str.append("BIGINT");
        } else if (tipo == ColumnType.SMALLINT) {
            str.append("SMALLINT");
        } else if (tipo == ColumnType.REAL) {
            str.append("REAL");
        } else if (tipo == ColumnType.DOUBLE) {
            str.append("DOUBLE");
        } else if (tipo == ColumnType.DATE) {
            str.append("DATE");
        } else if (tipo == ColumnType.TIMESTAMP) {
            str.append("TIMESTAMP");
        } else if (tipo == ColumnType.TIME) {
            str.append("TIME");
        } else if (tipo == ColumnType.VARCHAR) {
            // A VARCHAR longer than 3000 becomes a CLOB of that size: 5000 gives "CLOB (5000)",
            // while 3000 stays "VARCHAR (3000)". A VARCHAR size of zero or less is rejected.
            if (coluna.getSize() > 3000) {
                str.append("CLOB");
                str.append(gerarTamanho(coluna.getSize()));
            } else {
                str.append("VARCHAR");
                if (coluna.getSize() <= 0) {
                    throw new RuntimeQueryException();
                }
                str.append(gerarTamanho(coluna.getSize()));
            }
        } else if (tipo == ColumnType.CHAR) {
            // CHAR and CLOB leave the size out when it is zero or less, which gives Derby's
            // default length.
            str.append("CHAR");
            str.append(gerarTamanho(coluna.getSize()));
        } else if (tipo == ColumnType.CLOB) {
            str.append("CLOB");
            str.append(gerarTamanho(coluna.getSize()));
        } else if (tipo == ColumnType.DECIMAL) {
            str.append("DECIMAL");
            // Precision and scale are written only when positive: size 10 with scale 2 gives
            // "DECIMAL (10, 2)", size 10 with scale 0 gives "DECIMAL (10)", and size 0 gives a
            // plain DECIMAL.
            if (coluna.getSize() > 0) {
                str.append(" (").append(coluna.getSize());
                if (coluna.getScale() > 0) {
                    str.append(", ").append(coluna.getScale());
                }
                str.append(")");
            }
        } else {
            // Any other type, including null, throws, which stops the whole statement from being
            // built.
            throw new RuntimeQueryException();
        }
        return str;
    }
    
    protected String gerarIdentidade() {
        // Protected, so subclasses may override it; the leading space lets it be appended straight
        // after the type or NOT NULL.
        return " GENERATED ALWAYS AS IDENTITY";
    }
    
    private StringBuilder gerarTamanho(long tamanho) {
        if (tamanho > 0) {
            return new StringBuilder(" (").append(tamanho).append(")");
        } else {
            return new StringBuilder("");
        }
    }
    
    /**
     * The key joins with underscores the operation, schema, table, primary key columns, each
     * column's name, type, size and scale, each index type and its columns, and the unique
     * columns.
     */
    protected String gerarChaveCache(String operacao, ParametrosEstruturais parametros) {
        StringBuilder chave = new StringBuilder(operacao);
        chave.append("_");
        chave.append(parametros.getNome());
        chave.append("_");
        chave.append(parametros.getAlias());
        // PRIMARY KEY
        List<String> chavesPrimarias = parametros.getTabela().getColumns();
        if (chavesPrimarias != null) {
            for (String chavePrimaria : chavesPrimarias) {
                chave.append("_");
                chave.append(chavePrimaria);
            }
        }
        // COLUNAS
        List<ColumnMetadata> colunas = parametros.getColunas();
        if (colunas != null) {
            for (ColumnMetadata coluna : colunas) {
                chave.append("_");
                chave.append(coluna.getName());
                chave.append("_");
                chave.append(coluna.getType().toString());
                chave.append("_");
                chave.append(coluna.getSize());
                chave.append("_");
                chave.append(coluna.getScale());
            }
        }
        List<IndexDefinition> indices = parametros.getJoins();
        if (indices != null) {
            for (IndexDefinition indice : indices) {
                chave.append("_");
                chave.append(indice.getType().toString());
                for (String coluna : indice.getColumns()) {
                    chave.append("_");
                    chave.append(coluna);
                }
            }
        }
        List<UniqueConstraint> unicidades = parametros.getOrdenacoes();
        if (unicidades != null) {
            for (UniqueConstraint unicidade : unicidades) {
                for (String coluna : unicidade.getColumns()) {
                    chave.append("_");
                    chave.append(coluna);
                }
            }
        }
        return null;
    }
    
    @Override
    public List<String> gerarRemoverTabela(ParametrosEstruturais parametros) throws RuntimeQueryException {
        validarParametrosBasicos(parametros);
        List<String> stmts = new ArrayList<String>();
        StringBuilder str = new StringBuilder("DROP TABLE ");
        // Example: nome S and alias T give "DROP TABLE S.T"; with an empty nome only T is written.
        if (parametros.getNome() != null && parametros.getNome().length() > 0) {
            str.append(parametros.getNome());
            str.append(".");
        }
        str.append(parametros.getAlias());
        stmts.add(str.toString());
        return stmts;
    }
    
    @Override
    public List<String> gerarIncluirColunas(ParametrosEstruturais provedorParametros) throws RuntimeQueryException {
        // Example: column C of type VARCHAR, size 20, on S.T gives "ALTER TABLE S.T ADD COLUMN C
        // VARCHAR (20)".
        return gerarAlterTablePorColuna(provedorParametros, "ADD COLUMN ");
    }
    
    /**
     * One ALTER TABLE per column: the action, then the same definition CREATE TABLE writes.
     */
    protected List<String> gerarAlterTablePorColuna(ParametrosEstruturais provedorParametros, String acao) throws RuntimeQueryException {
        validarParametrosInsercao(provedorParametros);
        List<String> stmts = new ArrayList<String>();
        for (ColumnMetadata coluna : provedorParametros.getColunas()) {
            // Each statement changes exactly one column, and the prefix is rebuilt for every
            // column.
            stmts.add(gerarPrefixoAlterTable(provedorParametros) + acao + gerarDefinicaoColuna(coluna));
        }
        return stmts;
    }
    
    @Override
    public List<String> gerarAlterarColunas(ParametrosEstruturais provedorParametros) throws RuntimeQueryException {
        validarParametrosInsercao(provedorParametros);
        List<String> stmts = new ArrayList<String>();
        // Each column gets its new type and then its nullability.
        for (ColumnMetadata coluna : provedorParametros.getColunas()) {
            // Two statements per column, type first and then nullability: for C INTEGER not null
            // on S.T, "ALTER TABLE S.T ALTER COLUMN C SET DATA TYPE INTEGER" and then "ALTER TABLE
            // S.T ALTER COLUMN C NOT NULL". Identity settings are not written here.
            String alterColumn = gerarPrefixoAlterTable(provedorParametros) + "ALTER COLUMN " + coluna.getName();
            stmts.add(alterColumn + " SET DATA TYPE " + gerarTipo(coluna));
            stmts.add(alterColumn + (coluna.isNotNull() ? " NOT NULL" : " NULL"));
        }
        return stmts;
    }
    
    @Override
    public List<String> gerarRemoverColunas(ParametrosEstruturais provedorParametros) throws RuntimeQueryException {
        validarParametrosInsercao(provedorParametros);
        List<String> stmts = new ArrayList<String>();
        for (ColumnMetadata coluna : provedorParametros.getColunas()) {
            // Only each column's name is used; its type and size are ignored.
            stmts.add(gerarPrefixoAlterTable(provedorParametros) + "DROP COLUMN " + coluna.getName());
        }
        return stmts;
    }
    
    /**
     * "ALTER TABLE schema.tabela ", the table qualified by getNome as CREATE TABLE does.
     */
    protected String gerarPrefixoAlterTable(ParametrosEstruturais parametros) {
        // getNome is written without the empty check the CREATE and DROP builders make, so these
        // ALTER statements need a schema name.
        return "ALTER TABLE " + parametros.getNome() + "." + parametros.getAlias() + " ";
    }
}
