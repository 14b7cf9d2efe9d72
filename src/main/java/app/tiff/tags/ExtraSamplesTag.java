/*
 * Registers the extra-samples name table once at class initialization, and its private constructor
 * blocks instantiation.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class ExtraSamplesTag extends BitFlags {

 static {
  register(new ExtraSamplesTable(
   ExtraSamplesTag.class,java.lang.Integer.class));
 }

 private ExtraSamplesTag() {}

}
