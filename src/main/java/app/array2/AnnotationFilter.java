/*
 * Marks a field that is not serialized: the field writers skip it as they skip static and transient
 * fields.
 */
package app.array2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnotationFilter {
}
