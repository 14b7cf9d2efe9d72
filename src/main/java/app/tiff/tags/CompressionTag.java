/*
 * Registers the compression name table once when the class initializes, and the private
 * constructor blocks instantiation.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class CompressionTag extends BitFlags {

 static {
  register(new CompressionTable(
   CompressionTag.class,java.lang.Integer.class));
 }

 private CompressionTag() {}

}
