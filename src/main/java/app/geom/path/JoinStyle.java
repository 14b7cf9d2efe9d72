/*
 * Mask flag table that names the values 0 to 3 as Miter, Bevel, Round and MiterClipped, in that
 * order.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class JoinStyle extends BitFlags.MaskFlags {
   JoinStyle(Class type, Class valueType) {
      super(type, valueType);
      this.addEntry("Miter", 0L);
      this.addEntry("Bevel", 1L);
      this.addEntry("Round", 2L);
      this.addEntry("MiterClipped", 3L);
   }
}
