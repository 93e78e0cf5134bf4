package lanrenor;

public enum ColumnType {

	CHAR, VARCHAR, CLOB,

	INTEGER, BIGINT, SMALLINT, REAL, DOUBLE, DECIMAL,

	BLOB,

	BOOLEAN,

	DATE, TIMESTAMP, TIME,

	/**
	 * Neither has a case in readColumnValue, so such columns always map to null.
	 */
	UNSIGNED, UNASSIGNED;


	public static ColumnType fromValue(Object obj) {


		return null;
	}


}
