/*
 * Registers the planar configuration name table once at class initialization, and the private
 * constructor prevents instances.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class PlanarConfigTag extends BitFlags {

 static {
  register(new PlanarConfigTable(
   PlanarConfigTag.class,java.lang.Integer.class));
 }

 private PlanarConfigTag() {}

}
