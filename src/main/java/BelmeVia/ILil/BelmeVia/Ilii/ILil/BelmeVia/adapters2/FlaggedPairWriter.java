/*
 * Serializes a SizeF as a boolean isEmpty flag, then its width and height as floats only when that
 * flag is false, so an empty size writes just the boolean.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

final class FlaggedPairWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      SizeF rec = TypeUtil.<SizeF>cast(t, SizeF.class);
      out.writeBoolean(rec.isEmpty());
      // A matching reader must read the two floats only after it sees a false flag.
      if(!rec.isEmpty()) {
         out.writeFloat(rec.getWidth());
         out.writeFloat(rec.getHeight());
      }
   }
}
