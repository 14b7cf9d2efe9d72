/*
 * Empty-bodied record whose only behaviour is reporting type 66.
 */
package app.drawing.shapes;

final class Record66 extends EmfPlusEmptyRecord {
   @Override
   public final int getType() {
      return 66;
   }
}
