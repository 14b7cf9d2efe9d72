/*
 * Unboxes a Character passed in as Object, using TypeUtil.cast against char.class, and writes its
 * value with a single writeChar call.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class CharWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      char rec = TypeUtil.<Character>cast(t, char.class).charValue();
      out.writeChar(rec);
   }
}
