/*
 * Casts the Object through TypeUtil against char.class, unboxes the Character and writes it with
 * writeChar, with no flag or prefix.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class CharacterWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      char rec = TypeUtil.<Character>cast(t, char.class).charValue();
      out.writeChar(rec);
   }
}
