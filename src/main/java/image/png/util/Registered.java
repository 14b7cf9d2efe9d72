/*
 * Marks a class whose instances the storage codecs may write and read field by field. Read at run
 * time, e.g. CodecFactory picks RecursiveArrayCodec for arrays of a marked class.
 */
package image.png.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registered {
}
