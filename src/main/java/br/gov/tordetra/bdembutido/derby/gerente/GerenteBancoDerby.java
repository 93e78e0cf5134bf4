/*
 * Manages an embedded Derby engine and its databases through JDBC URLs passed to DriverManager.
 * iniciar loads the embedded driver and sets the iniciado flag, and encerrar clears it when Derby
 * reports shutdown by throwing SQLException; estaIniciado only reports that flag. Every way of
 * creating a database ends in criarBancoCompleto, which opens and closes a connection with
 * create=true. Schema commands and table listings run SQL through the session from the injected
 * IGerenteSessao, and the listings give back the session's connection through lerNomesEFechar.
 * Port-based calls throw PersistenceException, and the database, schema and column listings throw
 * DatabaseRuntimeException.
 */
package br.gov.tordetra.bdembutido.derby.gerente;

import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;

import com.google.inject.Inject;

import java.io.File;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import lanrenor.DatabaseRuntimeException;
import lanrenor.ResultSetUtil;
import lanrenor.ErrorMessage;
import lanrenor.PersistenceException;
import lanrenor.ColumnMetadata;
import lanrenor.FileUtil;

public class GerenteBancoDerby implements IGerenteBancoEmbutido {
    
    /**
     * Set only by a successful iniciar and cleared by encerrar, so it reflects calls made on this
     * instance rather than a check of the engine.
     */
    private boolean iniciado = false;
    private IGerenteSessao gerenteSessao;
    
    /**
     * Guice injects the session manager that the schema and listing methods use to run SQL.
     */
    @Inject
    public GerenteBancoDerby(IGerenteSessao gerenteSessao) {
        this.gerenteSessao = gerenteSessao;
    }
    
    @Override
    public void iniciar() throws PersistenceException {
        try {
            // Loading the class registers Derby's embedded driver with DriverManager, so later
            // jdbc:derby: URLs resolve; any failure is wrapped in PersistenceException with its
            // cause.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
            iniciado = true;
        } catch (Exception e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_INICIAR_BANCO, e);
        }
    }
    
    @Override
    public void iniciarComPorta(int porta) throws PersistenceException {
        // The embedded engine has no network port, so startup has to go through iniciar.
        throw new PersistenceException("O Banco Derby não implementa na versão embutida a inicialização com porta.");
    }
    
    @Override
    public void encerrar() throws PersistenceException {
        try {
            // The URL names no database, which shuts down the whole engine. Derby signals a
            // completed shutdown by throwing SQLException, so the catch block is the normal path,
            // and every SQLException counts as a shutdown.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
            // next line should never happen
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_ENCERRAR_BANCO);
        } catch (SQLException e) {
            iniciado = false;
        }
    }
    
    @Override
    public void encerrarComPorta(int porta) throws PersistenceException {
        // The port is ignored and the whole embedded engine is shut down.
        encerrar();
    }
    
    @Override
    public boolean estaIniciado() throws PersistenceException {
        return iniciado;
    }
    
    @Override
    public int getPorta() throws PersistenceException {
        throw new PersistenceException("O Banco Derby não implementa na versão embutida a inicialização com porta.");
    }
    
    @Override
    public void criarBanco(String nomeBanco) throws PersistenceException {
        // Passing null credentials means no user, password or encryption attributes are added to
        // the URL.
        criarBancoComUsuario(nomeBanco, null, null);
    }
    
    @Override
    public void criarBancoComUsuario(String nomeBanco, String usuario, String senha) throws PersistenceException {
        criarBancoCompleto(nomeBanco, usuario, senha, false);
    }
    
    @Override
    public void criarBancoCompleto(String nomeBanco, String usuario, String senha, boolean dataEncryption) throws PersistenceException {
        // create=true makes Derby create the database if it is missing and otherwise just connect;
        // territory=pt_BR sets the database locale when it is created.
        String strConexao = "jdbc:derby:;databaseName=" + nomeBanco + ";create=true;territory=pt_BR";
        // Credentials are appended only when both usuario and senha are non-null. dataEncryption
        // has effect only in that case, and senha is also the boot password Derby requires to
        // encrypt the database (at least 8 characters).
        if (usuario != null && senha != null) {
            if (dataEncryption)
                strConexao += ";dataEncryption=true;bootPassword=" + senha + ";user=" + usuario + ";password=" + senha;
            else
                strConexao += ";user=" + usuario + ";password=" + senha;
        }
        try {
            // Opening the connection does the creation; it is closed at once through
            // ConnectionWrapper, since nothing else uses it.
            new ConnectionWrapper(DriverManager.getConnection(strConexao)).close();
        } catch (SQLException e) {
            throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_CRIAR_BANCO);
        }
    }
    
    @Override
    public void apagarBanco(final String nomeBanco) throws PersistenceException {
        try {
            // Shuts down only the named database so its files are released. Derby reports success
            // by throwing SQLException, and the directory is deleted only in that catch branch.
            DriverManager.getConnection("jdbc:derby:" + nomeBanco + ";shutdown=true");
        } catch (final SQLException e) {
            // The path is resolved by java.io.File, relative to the working directory unless
            // nomeBanco is absolute; a false result from apagarArquivo becomes the error.
            if (!FileUtil.apagarArquivo(new File(nomeBanco))) {
                throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_APAGAR_BANCO);
            }
        }
    }
    
    @Override
    public void criarSchema(String nomeSchema) throws PersistenceException {
        gerenteSessao.getSessao().executeQuery("CREATE SCHEMA " + nomeSchema, false, false);
    }
    
    @Override
    public void apagarSchema(String nomeSchema) throws PersistenceException {
        // RESTRICT makes Derby refuse to drop a schema that still contains objects.
        gerenteSessao.getSessao().executeQuery("DROP SCHEMA " + nomeSchema + " RESTRICT", false, false);
    }
    
    @Override
    public List<String> listarTabelas() throws PersistenceException {
        // TABLETYPE 'T' keeps user tables and leaves out system tables and views; the names come
        // from every schema, sorted.
        ResultSet rsListaTabelas = this.gerenteSessao.getSessao().executeQuery(
                "SELECT DISTINCT T.TABLENAME AS TABLE_NAME FROM SYS.SYSTABLES T " +
                        "WHERE T.TABLETYPE = 'T' " +
                        "ORDER BY T.TABLENAME", false, false);
        return lerNomesEFechar(rsListaTabelas);
    }
    
    /**
     * SCHEMANAME is compared case-sensitively, so the caller must pass the name as Derby stores it
     * (upper case for unquoted identifiers). A null nomeSchema becomes the text null inside the
     * quotes.
     */
    @Override
    public List<String> listarTabelasDoSchema(String nomeSchema) throws PersistenceException {
        // Aspas simples duplicadas para o nome do schema não encerrar o literal SQL
        ResultSet rsListaTabelas = this.gerenteSessao.getSessao().executeQuery(
                "SELECT DISTINCT T.TABLENAME AS TABLE_NAME FROM SYS.SYSTABLES T " +
                        "WHERE T.TABLETYPE = 'T' " +
                        "  AND T.SCHEMAID IN (SELECT S.SCHEMAID from SYS.SYSSCHEMAS S WHERE S.SCHEMANAME = '"
                        + (nomeSchema == null ? null : nomeSchema.replace("'", "''")) + "') " +
                        "ORDER BY T.TABLENAME", false, false);
        return lerNomesEFechar(rsListaTabelas);
    }
    
    /**
     * Reads the names, then gives back the connection behind the ResultSet.
     */
    private List<String> lerNomesEFechar(ResultSet rsListaTabelas) throws PersistenceException {
        try {
            return ResultSetUtil.readColumnByName(rsListaTabelas, "TABLE_NAME");
        } finally {
            try {
                // This runs in finally, so the connection is released even when reading fails; an
                // exception thrown while closing replaces any exception from the read.
                new ConnectionWrapper(rsListaTabelas.getStatement().getConnection()).close();
            } catch (SQLException e) {
                throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_AO_FECHAR_CONEXAO, e);
            }
        }
    }
    
    @Override
    public List<String> listarBancos() throws PersistenceException {
        // These listings are not supported for Derby and throw an unchecked exception instead of
        // PersistenceException.
        throw new DatabaseRuntimeException("Get bancos não implementado no derby.");
    }
    
    @Override
    public List<String> listarSchemas() throws PersistenceException {
        throw new DatabaseRuntimeException("Get Schemas não implementado no derby.");
    }
    
    @Override
    public List<ColumnMetadata> listarColunas(String nomeTabela) {
        throw new DatabaseRuntimeException("Get Colunas não implementado no derby.");
    }
    
    @Override
    public List<ColumnMetadata> listarColunasDoSchema(String nomeSchema, String nomeTabela) {
        throw new DatabaseRuntimeException("Get Colunas não implementado no derby.");
    }
}
