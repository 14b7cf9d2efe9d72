/*
 * Marks a field as one the runtime adds for its own use rather than a value of the type; the
 * reflection layer reports such fields as synthetic.
 */
package app.array2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FontFieldTag {
}
