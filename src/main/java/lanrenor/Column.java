package lanrenor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at runtime, so retention must stay RUNTIME. Only fields can carry it.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * Nome e Identificador da coluna anotada.
     */
    String name() default "[unassigned]";

    /**
     * Tipo de dado da coluna correspondente.
     * 
     * @return <tt>ColumnType.UNASSIGNED</tt> para informar que o tipo da coluna é desconhecido.
     */
    ColumnType type() default ColumnType.UNASSIGNED;
}
