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


	/**
	 * The column type of the value's Java type, as fields without an annotated type get it; null
	 * for a null value or a Java type with no column type.
	 */
	public static ColumnType fromValue(Object obj) {

		return obj == null ? null : ColumnTypeResolver.defaultType(obj.getClass());
	}


}
