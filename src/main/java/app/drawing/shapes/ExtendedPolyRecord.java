/*
 * A PolyRecord variant with type 97 whose usesExtendedCoords hook returns true.
 */
package app.drawing.shapes;

final class ExtendedPolyRecord extends PolyRecord {
   @Override
   public int getType() {
      return 97;
   }

   @Override
   protected boolean usesExtendedCoords() {
      return true;
   }
}
