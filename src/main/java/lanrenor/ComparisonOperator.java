/*
 * Fixed set of thirteen comparison operators whose ordinals follow the declaration order.
 */
package lanrenor;

public enum ComparisonOperator {
    
    IGUAL, DIFERENTE, MAIOR, MENOR, MAIORIGUAL, MENORIGUAL,
    LIKE, NOTLIKE, ENTRE, NULO, NAONULO, IN, NOTIN
}
