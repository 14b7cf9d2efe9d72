/*
 * Mask flag table that maps the names Alternate and Winding to the values 0 and 1.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class WindingRule extends BitFlags.MaskFlags {
   WindingRule(Class type, Class valueType) {
      super(type, valueType);
      this.addEntry("Alternate", 0L);
      this.addEntry("Winding", 1L);
   }
}
