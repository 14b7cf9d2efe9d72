/*
 * Serializes a possibly null Matrix as a presence flag, then an identity flag, then the six
 * coefficients A through F, which are written only for a non-identity matrix.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import drawing.paint.Matrix;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

final class NullableRecordWriter extends SerializerRegistry.WriteAdapter {
   @Override
   public final void write(Object t, BinaryWriter out) {
      // A null input writes only this false flag and then returns, so a reader must check this
      // flag before it reads anything else.
      out.writeBoolean(t != null);
      if(t == null) {
         return;
      }

      Matrix rec = (Matrix)t;
      boolean empty = rec.isIdentity();
      out.writeBoolean(empty);
      if(!empty) {
         out.writeFloat(rec.getA());
         out.writeFloat(rec.getB());
         out.writeFloat(rec.getC());
         out.writeFloat(rec.getD());
         out.writeFloat(rec.getE());
         out.writeFloat(rec.getF());
      }
   }
}
