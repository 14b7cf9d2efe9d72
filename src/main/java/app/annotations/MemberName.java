/*
 * Runtime-retained method annotation naming the member a method stands for in the original
 * interface, such as "Item" for an indexer; m1 holds that name.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MemberName {
    String m1();
}
