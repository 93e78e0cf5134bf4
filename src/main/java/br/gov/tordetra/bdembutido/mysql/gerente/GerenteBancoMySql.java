/*
 * Serves the manager's contract against an external MySQL server: iniciar only loads the driver
 * and sets the flag that estaIniciado reports, and encerrar clears it. For database work, each
 * statement runs on its own connection, opened through conectarServidor and closed through
 * try-with-resources. Database and schema names are spliced in as backquoted identifiers, while
 * user names, passwords and catalog filters are bound as string parameters; listings read
 * INFORMATION_SCHEMA.
 */
package br.gov.tordetra.bdembutido.mysql.gerente;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanrenor.ColumnMetadata;
import lanrenor.ColumnType;
import lanrenor.ConnectionConfig;
import lanrenor.ConnectionConfig.ConfigKey;
import lanrenor.ErrorMessage;
import lanrenor.PersistenceException;

/**
 * The bank manager's contract on a MySQL server, which is started outside the library. Databases,
 * users and schemas are made on a connection to the server itself, since the configured database
 * may not exist yet. In MySQL a schema is a database.
 */
public class GerenteBancoMySql implements IGerenteBancoEmbutido {
    
    private boolean iniciado = false;
    private IGeradorStringConexao geradorStringConexao;
    private ConnectionConfig configuracoesConexao;
    
    @Inject
    public GerenteBancoMySql(IGeradorStringConexao geradorStringConexao,
            @Named("ConfiguracoesConexao") ConnectionConfig configuracoesConexao) {
        this.geradorStringConexao = geradorStringConexao;
        this.configuracoesConexao = configuracoesConexao;
    }
    
    @Override
    public void iniciar() throws PersistenceException {
        try {
            // Loads the MySQL JDBC driver class so DriverManager can find it. Any failure, such as
            // the class missing from the classpath, is wrapped as MSG_INT_ERRO_AO_INICIAR_BANCO.
            Class.forName("com.mysql.cj.jdbc.Driver");
            iniciado = true;
        } catch (Exception e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_INICIAR_BANCO, e);
        }
    }
    
    @Override
    public void iniciarComPorta(int porta) throws PersistenceException {
        // Always refused: the server's port is set outside, in the configuration.
        throw new PersistenceException("O servidor MySQL é iniciado fora do componente, não com porta.");
    }
    
    @Override
    public void encerrar() throws PersistenceException {
        iniciado = false;
    }
    
    @Override
    public void encerrarComPorta(int porta) throws PersistenceException {
        // The port is ignored; only the flag is cleared.
        encerrar();
    }
    
    @Override
    public boolean estaIniciado() throws PersistenceException {
        return iniciado;
    }
    
    @Override
    public int getPorta() throws PersistenceException {
        // Taken from the configuration, not from the server; a missing or non-numeric setting
        // throws NumberFormatException.
        return Integer.parseInt(configuracoesConexao.getString(ConfigKey.CONFIGURACAO_PORTA));
    }
    
    @Override
    public void criarBanco(String nomeBanco) throws PersistenceException {
        criarBancoComUsuario(nomeBanco, null, null);
    }
    
    @Override
    public void criarBancoComUsuario(String nomeBanco, String usuario, String senha) throws PersistenceException {
        criarBancoCompleto(nomeBanco, usuario, senha, false);
    }
    
    /**
     * With usuario and senha the user is created, if absent, and gets every right on the database.
     */
    @Override
    public void criarBancoCompleto(String nomeBanco, String usuario, String senha, boolean dataEncryption) throws PersistenceException {
        // Checked before any statement runs, so nothing is created when encryption is asked for.
        if (dataEncryption) {
            throw new PersistenceException("Um banco MySQL não é cifrado na criação.");
        }
        try {
            // No IF NOT EXISTS here, so an existing database makes the whole call fail before any
            // user is touched.
            executarNoServidor("CREATE DATABASE " + identificador(nomeBanco));
            // Both usuario and senha are needed; if either is null, only the database is made.
            if (usuario != null && senha != null) {
                // User and password are bound as parameters, and host '%' means any host. For a
                // user that already exists, IF NOT EXISTS skips the statement and keeps the old
                // password.
                executarNoServidor("CREATE USER IF NOT EXISTS ?@'%' IDENTIFIED BY ?", usuario, senha);
                // Every right on every table of this database, for the same user at host '%'.
                executarNoServidor("GRANT ALL PRIVILEGES ON " + identificador(nomeBanco) + ".* TO ?@'%'", usuario);
            }
        } catch (PersistenceException e) {
            // A failure in a later step leaves the already created database in place.
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_CRIAR_BANCO, e);
        }
    }
    
    @Override
    public void apagarBanco(String nomeBanco) throws PersistenceException {
        try {
            executarNoServidor("DROP DATABASE " + identificador(nomeBanco));
        } catch (PersistenceException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_APAGAR_BANCO, e);
        }
    }
    
    @Override
    public void criarSchema(String nomeSchema) throws PersistenceException {
        // In MySQL this is the same statement as CREATE DATABASE. Failures stay
        // MSG_INT_ERRO_EXECUTAR_SQL, without the extra wrapping that criarBanco adds.
        executarNoServidor("CREATE SCHEMA " + identificador(nomeSchema));
    }
    
    @Override
    public void apagarSchema(String nomeSchema) throws PersistenceException {
        executarNoServidor("DROP SCHEMA " + identificador(nomeSchema));
    }
    
    /**
     * The tables of the configured database.
     */
    @Override
    public List<String> listarTabelas() throws PersistenceException {
        return listarTabelasDoSchema(configuracoesConexao.getString(ConfigKey.CONFIGURACAO_NOME_BANCO));
    }
    
    @Override
    public List<String> listarTabelasDoSchema(String nomeSchema) throws PersistenceException {
        // Views are left out by TABLE_TYPE, and the server sorts the names.
        return listar("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'BASE TABLE' "
                + "ORDER BY TABLE_NAME", nomeSchema);
    }
    
    @Override
    public List<String> listarBancos() throws PersistenceException {
        // There is no filter, so MySQL's own system databases are listed as well.
        return listar("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA ORDER BY SCHEMA_NAME");
    }
    
    @Override
    public List<String> listarSchemas() throws PersistenceException {
        return listarBancos();
    }
    
    @Override
    public List<ColumnMetadata> listarColunas(String nomeTabela) throws PersistenceException {
        return listarColunasDoSchema(configuracoesConexao.getString(ConfigKey.CONFIGURACAO_NOME_BANCO), nomeTabela);
    }
    
    @Override
    public List<ColumnMetadata> listarColunasDoSchema(String nomeSchema, String nomeTabela) throws PersistenceException {
        // The COALESCE columns give size and scale: character length for text types, numeric
        // precision for numbers, and 0 otherwise. A DECIMAL(10,2) gives size 10 and scale 2; a
        // VARCHAR(50) gives 50 and 0.
        try (Connection conexao = conectarServidor();
                PreparedStatement ps = preparar(conexao, "SELECT COLUMN_NAME, DATA_TYPE, "
                        + "COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, 0), COALESCE(NUMERIC_SCALE, 0), IS_NULLABLE, EXTRA "
                        + "FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION",
                        nomeSchema, nomeTabela)) {
            // Not in the resource list, but closed when ps is closed.
            ResultSet rs = ps.executeQuery();
            List<ColumnMetadata> colunas = new ArrayList<ColumnMetadata>();
            while (rs.next()) {
                ColumnMetadata coluna = new ColumnMetadata();
                coluna.setName(rs.getString(1));
                coluna.setType(tipoDaColuna(rs.getString(2)));
                coluna.setSize(rs.getLong(3));
                coluna.setScale(rs.getLong(4));
                // IS_NULLABLE is YES or NO; only NO marks the column not null.
                coluna.setNotNull("NO".equals(rs.getString(5)));
                // EXTRA is lower-cased first, so auto_increment is found in any case.
                coluna.setAutoIncrement(rs.getString(6).toLowerCase().contains("auto_increment"));
                colunas.add(coluna);
            }
            return colunas;
        } catch (SQLException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
        }
    }
    
    /**
     * The ColumnType of a catalog DATA_TYPE; UNASSIGNED for one that has none.
     */
    private ColumnType tipoDaColuna(String tipoMySql) {
        // DATA_TYPE is the bare type name, with no length: tinyint(1) and tinyint(4) both arrive
        // as tinyint and both become BOOLEAN. Types not listed, such as mediumint, fall to
        // UNASSIGNED.
        switch (tipoMySql.toLowerCase()) {
            case "varchar":
                return ColumnType.VARCHAR;
            case "char":
                return ColumnType.CHAR;
            case "text":
            case "mediumtext":
            case "longtext":
                return ColumnType.CLOB;
            case "int":
                return ColumnType.INTEGER;
            case "bigint":
                return ColumnType.BIGINT;
            case "smallint":
                return ColumnType.SMALLINT;
            case "float":
                return ColumnType.REAL;
            case "double":
                return ColumnType.DOUBLE;
            case "decimal":
                return ColumnType.DECIMAL;
            case "blob":
            case "longblob":
                return ColumnType.BLOB;
            case "tinyint":
                return ColumnType.BOOLEAN;
            case "date":
                return ColumnType.DATE;
            case "datetime":
            case "timestamp":
                return ColumnType.TIMESTAMP;
            case "time":
                return ColumnType.TIME;
            default:
                return ColumnType.UNASSIGNED;
        }
    }
    
    /**
     * A name quoted as a MySQL identifier, since names cannot be parameters.
     */
    private String identificador(String nome) {
        // Backquotes inside the name are doubled so it stays one identifier: a`b becomes `a``b`.
        return "`" + nome.replace("`", "``") + "`";
    }
    
    private Connection conectarServidor() throws SQLException {
        String url = geradorStringConexao.gerarStringConexao(configuracoesConexao.getString(ConfigKey.CONFIGURACAO_HOST), "",
                configuracoesConexao.getString(ConfigKey.CONFIGURACAO_PORTA),
                configuracoesConexao.getString(ConfigKey.CONFIGURACAO_STRING_CONEXAO_OUTROS));
        // A new connection on each call, closed by each caller's try-with-resources.
        return DriverManager.getConnection(url, configuracoesConexao.getString(ConfigKey.CONFIGURACAO_USUARIO),
                configuracoesConexao.getString(ConfigKey.CONFIGURACAO_SENHA));
    }
    
    private PreparedStatement preparar(Connection conexao, String sql, String... valores) throws SQLException {
        PreparedStatement ps = conexao.prepareStatement(sql);
        // Placeholders are numbered from 1, so valores[0] binds to parameter 1; every value is
        // bound as a string.
        for (int i = 0; i < valores.length; i++) {
            ps.setString(i + 1, valores[i]);
        }
        return ps;
    }
    
    private void executarNoServidor(String sql, String... valores) throws PersistenceException {
        try (Connection conexao = conectarServidor(); PreparedStatement ps = preparar(conexao, sql, valores)) {
            // execute rather than executeQuery, since these statements return no rows.
            ps.execute();
        } catch (SQLException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
        }
    }
    
    private List<String> listar(String sql, String... valores) throws PersistenceException {
        try (Connection conexao = conectarServidor(); PreparedStatement ps = preparar(conexao, sql, valores);
                ResultSet rs = ps.executeQuery()) {
            // Each name as the server stores it, since MySQL's names may be case-sensitive.
            List<String> nomes = new ArrayList<String>();
            while (rs.next()) {
                nomes.add(rs.getString(1));
            }
            return nomes;
        } catch (SQLException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
        }
    }
}
