/*
 * A holder with no instances; loading it registers the stock-object name table.
 */
package image.constants;

import image.png.util.BitFlags;

public final class StockObject extends BitFlags {
   private StockObject() {
   }

   static {
      BitFlags.register(new StockObjectConstants(StockObject.class, Integer.class));
   }
}
