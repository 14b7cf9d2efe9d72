/*
 * Serializes a MutablePoint as a boolean isZero flag, then its x and y floats only when that flag
 * is false, so a zero point writes just the boolean.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class OptionalRecordWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      MutablePoint rec = TypeUtil.<MutablePoint>cast(t, MutablePoint.class);
      out.writeBoolean(rec.isZero());
      // A reader must read x and y only after a false flag.
      if(!rec.isZero()) {
         out.writeFloat(rec.getX());
         out.writeFloat(rec.getY());
      }
   }
}
