/*
 * Marks a class that was ported from another runtime's class library and keeps that library's
 * behaviour and member layout. It carries no values and is kept in the class file only.
 */
package app.lib.net.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Ported {
}
