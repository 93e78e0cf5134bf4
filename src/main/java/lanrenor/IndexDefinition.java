/*
 * Describes an index by name, its ordered column names and its index type. The setter stores the
 * list as given, so later changes to that list show through.
 */
package lanrenor;

import java.util.List;

public class IndexDefinition {
	
	private String name;
	private List<String> columns;
	private IndexType type;
	
	public String getName() {
		return name;
	}
	
	public void setName(String nomeDoIndice) {
		this.name = nomeDoIndice;
	}
	
	public List<String> getColumns() {
		return columns;
	}
	
	public void setColumns(List<String> colunasDoIndice) {
		this.columns = colunasDoIndice;
	}
	
	public IndexType getType() {
		return type;
	}
	
	public void setType(IndexType tipoDoIndice) {
		this.type = tipoDoIndice;
	}
	
}
