/*
 * Can be placed only on other annotation types and stays visible to reflection at run time.
 */
package app.array2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained meta-annotation with a single flag, true by default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Strict {
	/**
	 * An annotated annotation that omits this element reads back as true.
	 */
	boolean enabled() default true;
}
