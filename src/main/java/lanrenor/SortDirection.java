package lanrenor;

/**
 * Sort direction for an ordering clause: ascending or descending.
 */
public enum SortDirection {
	ASCENDENTE,
	DESCENDENTE
}
