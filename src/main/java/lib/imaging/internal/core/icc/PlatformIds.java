/*
 * Registers named Long platform identifier values with the Adapter enum registry when the class
 * initializes. The private constructor blocks instantiation.
 */
package lib.imaging.internal.core.icc;

import app.arrays.Adapter;

final class PlatformIds extends Adapter {
   static {
      Adapter.registerEnum(new Adapter.EnumRegistry(PlatformIds.class, Long.class) {
         {
            this.registerValue("Macintosh", 1095782476L);
            this.registerValue("Microsoft", 1297303124L);
            this.registerValue("Solaris", 1398099543L);
            this.registerValue("SGI", 1397180704L);
            this.registerValue("Taligent", 1413959252L);
            this.registerValue("Unknown", 0L);
         }
      });
   }

   private PlatformIds() {
   }
}
