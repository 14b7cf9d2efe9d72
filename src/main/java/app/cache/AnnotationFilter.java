/*
 * Marker annotation with no members, kept at run time, allowed only on methods, with Strict
 * switched off.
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
public @interface AnnotationFilter
{
}
