/*
 * Runtime marker for the field holding the entity's hash; the parser allows at most one across a
 * class hierarchy.
 */
package lanrenor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Hash {

}
