/*
 * Registers the TIFF tag name table once at class initialization, and the constructor stays
 * private.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class TiffTag extends BitFlags {

 static {
  register(new TiffTagTable(
   TiffTag.class,java.lang.Integer.class));
 }

 private TiffTag() {}

}
