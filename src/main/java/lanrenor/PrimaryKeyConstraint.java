/*
 * Holds the column names that form a table's primary key. The list is stored as given and starts
 * null.
 */
package lanrenor;

import java.util.List;

public class PrimaryKeyConstraint {
    
    private List<String> columns;
    
    public List<String> getColumns() {
        return columns;
    }
    
    public void setColumns(List<String> colunasDaChavePrimaria) {
        this.columns = colunasDaChavePrimaria;
    }
}
