/*
 * Writes integers to a SubStream in little-endian byte order (least significant byte first), as
 * the GIF image descriptor stores them: each value is put into an eight-byte scratch array and
 * only the bytes the type needs are sent.
 */
package icc.stream;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class NumberWriter {
   /**
    * Reused by every write; only the first two or four bytes are filled and sent.
    */
   private byte[] buffer = new byte[8];
   private SubStream stream;

   public NumberWriter(SubStream stream) {
      this.stream = stream;
   }

   public void writeInt32(int value) {
      putInt32(value);
      this.stream.writeRange(this.buffer, 0, 4);
   }

   public void writeUInt16(int value) {
      this.buffer[0] = (byte) value;
      this.buffer[1] = (byte) (value >>> 8);
      this.stream.writeRange(this.buffer, 0, 2);
   }

   /**
    * Takes a long so values up to 2^32-1 fit; they are written as four bytes.
    */
   public void writeUInt32(long value) {
      putInt32((int) value);
      this.stream.writeRange(this.buffer, 0, 4);
   }

   private void putInt32(int value) {
      this.buffer[0] = (byte) value;
      this.buffer[1] = (byte) (value >>> 8);
      this.buffer[2] = (byte) (value >>> 16);
      this.buffer[3] = (byte) (value >>> 24);
   }
}
