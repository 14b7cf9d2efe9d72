/*
 * Marker annotation with no members, retained for reflection at run time, allowed only on methods,
 * with Strict disabled.
 */
package app.cache;

import app.array2.Strict;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Strict(enabled=false)
public @interface ParameterAnnotationFilter
{
}
