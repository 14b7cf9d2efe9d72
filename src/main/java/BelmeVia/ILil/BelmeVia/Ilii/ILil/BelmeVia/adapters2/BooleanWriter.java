/*
 * Casts the incoming Object through TypeUtil against boolean.class, unboxes it and writes the
 * value as a single boolean, with no prefix.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class BooleanWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      out.writeBoolean(TypeUtil.<Boolean>cast(t, boolean.class).booleanValue());
   }
}
