/*
 * Mutable holder for one SQL text, its id and a prepared-statement flag. The fields are
 * package-visible, so same-package code can bypass the setters.
 */
package lanrenor;

public class SqlQuery {

	String	id;
	boolean	usePreparedStatement;
	String	query;

	public SqlQuery(String id, boolean usarPreparedStatement, String query) {

		this.id = id;
		this.usePreparedStatement = usarPreparedStatement;
		this.query = query;
	}

	public String getId() {

		return id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public boolean isUsePreparedStatement() {

		return usePreparedStatement;
	}

	public void setUsePreparedStatement(boolean usarPreparedStatement) {

		this.usePreparedStatement = usarPreparedStatement;
	}

	public String getQuery() {

		return query;
	}

	public void setQuery(String query) {

		this.query = query;
	}

}
