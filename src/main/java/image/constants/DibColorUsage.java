/*
 * A holder with no instances; loading it registers the color-usage name table.
 */
package image.constants;

import image.png.util.BitFlags;

public final class DibColorUsage extends BitFlags {
   private DibColorUsage() {
   }

   static {
      BitFlags.register(new NamedConstantSet(DibColorUsage.class, Integer.class));
   }
}
