/*
 * Scaled record reporting type 84 and, through hasHeader, a header.
 */
package app.drawing.shapes;

final class Record84 extends ScaledRecordBase {
   @Override
   public final int getType() {
      return 84;
   }

   @Override
   protected final boolean hasHeader() {
      return true;
   }
}
