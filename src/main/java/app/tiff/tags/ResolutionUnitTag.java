/*
 * Registers the resolution unit name table once at class initialization, and its private
 * constructor prevents instances.
 */
package app.tiff.tags;

import image.png.util.BitFlags;

public final class ResolutionUnitTag extends BitFlags {

 static {
  register(new ResolutionUnitTable(
   ResolutionUnitTag.class,java.lang.Integer.class));
 }

 private ResolutionUnitTag() {}

}
