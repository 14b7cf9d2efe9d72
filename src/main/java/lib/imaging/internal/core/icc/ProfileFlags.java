/*
 * Registers the two profile flag bits with the Adapter flags registry at class initialization. The
 * class cannot be instantiated.
 */
package lib.imaging.internal.core.icc;

import app.arrays.Adapter;

final class ProfileFlags extends Adapter {
   static {
      Adapter.registerEnum(new Adapter.FlagsRegistry(ProfileFlags.class, Long.class) {
         {
            this.registerValue("EmbeddedProfile", 1L);
            this.registerValue("UseWithEmbeddedDataOnly", 2L);
         }
      });
   }

   private ProfileFlags() {
   }
}
