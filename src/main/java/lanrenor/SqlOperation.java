package lanrenor;

/**
 * Define as operações SQL possíveis dentro do escopo do acesso ANSI à dados oferecido pela API.
 * 
 *
 */
public enum SqlOperation {
    /**
     * Only these four statement kinds are modelled; there is no DDL.
     */
    INSERT, UPDATE, DELETE, SELECT
}
