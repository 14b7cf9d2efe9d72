/*
 * Record of type 53 with no payload and only the inherited playback.
 */
package font.table.ops;

import app.codec.fields.EmptyValue;

public final class NoArgRecord extends EmptyValue {

   @Override
   public final int getType() {
      return 53;
   }
}
