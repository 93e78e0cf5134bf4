/*
 * Class annotation that gives the mapped table's name and, through description, its schema.
 */
package lanrenor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
    
    // The parser replaces "[unassigned]" with the lowercased simple class name.
    String name() default "[unassigned]";
    String description() default "";
}
