/*
 * Maps the three DIB_ color-usage names to 0, 1 and 2 as Integer-typed entries.
 */
package image.constants;

import image.png.util.BitFlags;

final class NamedConstantSet extends BitFlags.MaskFlags {
   NamedConstantSet(Class mask, Class type) {
      super(mask, type);
      this.addEntry("DIB_RGB_COLORS", 0L);
      this.addEntry("DIB_PAL_COLORS", 1L);
      this.addEntry("DIB_PAL_INDICES", 2L);
   }
}
