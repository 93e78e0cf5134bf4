/*
 * Lists the five aggregate functions a query can apply: sum, average, count, minimum and maximum.
 */
package lanrenor;

public enum AggregateFunction {
	SUM,
	AVG,
	COUNT,
	MIN,
	MAX
}
