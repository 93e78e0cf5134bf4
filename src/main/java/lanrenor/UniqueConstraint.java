/*
 * Holds the column names of one unique constraint. The list is stored as given and starts null.
 */
package lanrenor;

import java.util.List;

public class UniqueConstraint {

    private List<String> columns;

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> colunasUnique) {
        this.columns = colunasUnique;
    }

}
