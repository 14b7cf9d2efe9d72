/*
 * Method marker kept at run time so it can be read through reflection: MemberCache collects the
 * methods that carry it as the type's hooks run once deserialization is complete (ReferenceResolver.finishFixups).
 */
package app.cache;

import app.array2.Strict;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Strict(enabled=false)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Memoized {

}
