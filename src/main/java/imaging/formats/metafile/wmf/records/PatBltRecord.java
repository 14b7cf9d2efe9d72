/*
 * The WMF pattern-block-transfer record: a rectangle, given by its size and its top-left corner
 * in logical units, that is painted with the selected brush. The size is copied in and out, as in
 * the other records, so callers never share the stored instance.
 */
package imaging.formats.metafile.wmf.records;

import app.color.Message;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class PatBltRecord extends Message {
   private Size size = new Size();
   private int x;
   private int y;

   public final Size getSize() {
      return this.size.copy();
   }

   public final void setSize(Size size) {
      this.size = size.copy();
   }

   public final int getX() {
      return this.x;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final int getY() {
      return this.y;
   }

   public final void setY(int y) {
      this.y = y;
   }
}
