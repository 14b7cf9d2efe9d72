/*
 * A record with function code 0 that adds no data or behavior of its own.
 */
package app.drawing.shapes;

final class EndRecord extends AbstractRecord2 {
   @Override
   public short getTypeCode() {
      return 0;
   }
}
