/*
 * Writes integers to a SubStream by encoding each one into an eight-byte scratch array with the
 * FloatBits encoder, then sending only the bytes the type needs. Byte order is whatever that
 * encoder produces.
 */
package icc.stream;

import app.codec.endian.FloatBits;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class NumberWriter {
   /**
    * Reused by every write; only the first two or four bytes are filled and sent.
    */
   private byte[] buffer = new byte[8];
   private SubStream stream;
   private FloatBits.NumberEncoder encoder;

   public NumberWriter(SubStream stream) {
      this.stream = stream;
      this.encoder = FloatBits.getEncoder();
   }

   public void writeInt32(int value) {
      this.encoder.putInt32(value, this.buffer, 0);
      this.stream.writeRange(this.buffer, 0, 4);
   }

   public void writeUInt16(int value) {
      this.encoder.putUInt16(value, this.buffer, 0);
      this.stream.writeRange(this.buffer, 0, 2);
   }

   /**
    * Takes a long so values up to 2^32-1 fit; they are written as four bytes.
    */
   public void writeUInt32(long value) {
      this.encoder.putUInt32(value, this.buffer, 0);
      this.stream.writeRange(this.buffer, 0, 4);
   }
}
