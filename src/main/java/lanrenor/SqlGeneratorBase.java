/*
 * Default implementation of the SQL parameter provider: every list getter returns null and the
 * parameter setter ignores its argument, so subclasses override only what their statement needs.
 * The only state is the prepared-statement flag, which stays false until setPreparedStatement
 * changes it.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ProvedorParametrosSql;
import java.util.List;

public abstract class SqlGeneratorBase implements ProvedorParametrosSql {
    
    private boolean preparedSql = false;
    
    @Override
    public List<String> getAgrupamentos() {
        // These getters return null rather than an empty list, so code that iterates the result
        // must handle null.
        return null;
    }
    
    @Override
    public List<Filter> getFiltrosHaving() {
        return null;
    }
    
    @Override
    public List<SortOrderParam> getOrdenacoes() {
        return null;
    }
    
    @Override
    public List<FunctionCall> getAgregacoes() {
        return null;
    }
    
    @Override
    public boolean isPreparedStatement() {
        return preparedSql;
    }
    
    @Override
    public List<Filter> getFiltrosWhere() {
        return null;
    }
    
    @Override
    public List<ColumnDefinition> getCampos() {
        return null;
    }
    
    @Override
    public List<PreparedParameter> getParametrosPreparedStatement() {
        return null;
    }
    
    /**
     * Discards the given parameters; a subclass that needs to keep them must override this.
     */
    @Override
    public void setParametrosPreparedStatement(List<PreparedParameter> parametrosPreparedStatement) {
        
    }
    
    /**
     * Not part of the provider interface: the identity, hash and unique columns default to null
     * for subclasses to supply.
     */
    public ColumnDefinition getIdentityColumn() {
        return null;
    }
    
    public ColumnDefinition getHashColumn() {
        return null;
    }
    
    public List<ColumnDefinition> getUniqueColumns() {
        return null;
    }
    
    @Override
    public void setPreparedStatement(boolean gerarSqlPreparado) {
        this.preparedSql = gerarSqlPreparado;
    }
    
    @Override
    public List<String> getCamposConsulta() {
        return null;
    }
    
}
