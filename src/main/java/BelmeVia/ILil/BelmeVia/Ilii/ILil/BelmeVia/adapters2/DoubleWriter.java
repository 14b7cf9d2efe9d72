/*
 * Casts the Object through TypeUtil against double.class, unboxes the Double and writes it as one
 * double, with no flag or prefix.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class DoubleWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      double rec = TypeUtil.<Double>cast(t, double.class).doubleValue();
      out.writeDouble(rec);
   }
}
