/*
 * Serializes a Rect2 as a boolean isZero flag, then four ints in the order x, y, width, height,
 * which are written only for a non-zero rectangle.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class QuadWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      Rect2 rec = TypeUtil.<Rect2>cast(t, Rect2.class);
      out.writeBoolean(rec.isZero());
      // A zero rectangle takes up just the flag, so a reader must read the four ints only after a
      // false flag.
      if(!rec.isZero()) {
         out.writeInt(rec.getX());
         out.writeInt(rec.getY());
         out.writeInt(rec.getWidth());
         out.writeInt(rec.getHeight());
      }
   }
}
