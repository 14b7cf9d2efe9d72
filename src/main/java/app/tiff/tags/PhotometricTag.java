/*
 * Registers the photometric name table once when the class initializes, and the private
 * constructor prevents instances.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class PhotometricTag extends BitFlags {

 static {
  register(new PhotometricTable(
   PhotometricTag.class,java.lang.Integer.class));
 }

 private PhotometricTag() {}

}
