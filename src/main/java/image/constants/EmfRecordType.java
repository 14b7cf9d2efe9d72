/*
 * A holder with no instances; loading it registers the record-type name table.
 */
package image.constants;

import image.png.util.BitFlags;

public final class EmfRecordType extends BitFlags {
   private EmfRecordType() {
   }

   static {
      BitFlags.register(new EmfRecordTypeConstants(EmfRecordType.class, Integer.class));
   }
}
