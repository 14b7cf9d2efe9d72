/*
 * Writes a FloatSize as two floats, width then height, with no flag or length prefix, so a reader
 * must read exactly two floats in that order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.canvas.FloatSize;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class PairWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      FloatSize rec = TypeUtil.<FloatSize>cast(t, FloatSize.class);
      out.writeFloat(rec.getWidth());
      out.writeFloat(rec.getHeight());
   }
}
