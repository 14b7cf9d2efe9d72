/*
 * The wide-character text record, type 84: a ScaledImageRecord whose hasHeader is true.
 */
package app.drawing.shapes;

final class Record84 extends ScaledImageRecord {
   @Override
   public final int getType() {
      return 84;
   }

   @Override
   protected final boolean hasHeader() {
      return true;
   }
}
