/*
 * Converts whole runs of primitives to and from little-endian bytes, with the lowest-order byte
 * first. Each read method walks src in steps of the element width until byteCount bytes are used,
 * and builds one dst element per step. Each write method divides byteCount by the width to get an
 * element count, then emits that many elements. No state is kept between calls. The src and dst
 * indexes advance separately because one side counts bytes and the other counts elements.
 */
package app.codec.endian;

// Little-endian conversions between byte arrays and primitive arrays; byteCount is always a number of bytes.
final class LittleEndianArrayCodec extends FontSet {
   @Override
   public void readInt16s(byte[] src, int srcOffset, short[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      // Each pass uses two bytes and fills one short, so src {0x34, 0x12} with byteCount 2 gives
      // 0x1234. The & 255 masks stop a negative byte such as 0x80 from sign-extending into the
      // upper bits before the OR.
      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         dst[dstIndex] = (short)((src[srcIndex + 1] & 255) << 8 | src[srcIndex] & 255);
         srcIndex += 2;
      }
   }

   @Override
   public void readInt32s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      // The limit is a number of bytes, not elements: byteCount 8 yields two ints, stored in
      // dst[dstOffset] and dst[dstOffset + 1].
      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         dst[dstIndex] = (src[srcIndex + 3] & 255) << 24
            | (src[srcIndex + 2] & 255) << 16
            | (src[srcIndex + 1] & 255) << 8
            | src[srcIndex] & 255;
         srcIndex += 4;
      }
   }

   @Override
   public void readUInt16s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         // The result stays an int and is never cast to short, so bytes {0xFF, 0xFF} give 65535
         // rather than -1.
         dst[dstIndex] = (src[srcIndex + 1] & 255) << 8 | src[srcIndex] & 255;
         srcIndex += 2;
      }
   }

   @Override
   public void readUInt32s(byte[] src, int srcOffset, long[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         // The four bytes are built as a signed int, widened to long, then masked with 4294967295L
         // to drop the sign extension. Bytes FF FF FF FF give int -1 and then 4294967295.
         dst[dstIndex] = ((src[srcIndex + 3] & 255) << 24
               | (src[srcIndex + 2] & 255) << 16
               | (src[srcIndex + 1] & 255) << 8
               | src[srcIndex] & 255)
            & 4294967295L;
         srcIndex += 4;
      }
   }

   @Override
   public void readFloats(byte[] src, int srcOffset, float[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         // The IEEE 754 bit pattern is built as an int and then reinterpreted, so the float holds
         // exactly the stored bits.
         dst[dstIndex] = Float.intBitsToFloat((src[srcIndex + 3] & 255) << 24
            | (src[srcIndex + 2] & 255) << 16
            | (src[srcIndex + 1] & 255) << 8
            | src[srcIndex] & 255);
         srcIndex += 4;
      }
   }

   @Override
   public void readDoubles(byte[] src, int srcOffset, double[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int dstIndex = dstOffset;

      for (int end = srcIndex + byteCount; srcIndex < end; dstIndex++) {
         // Each byte is widened to long before the shift, because an int shift by 56 uses only the
         // low five bits of the count and would shift by 24 instead.
         dst[dstIndex] = Double.longBitsToDouble(
            ((long)src[srcIndex + 7] & 255L) << 56
               | ((long)src[srcIndex + 6] & 255L) << 48
               | ((long)src[srcIndex + 5] & 255L) << 40
               | ((long)src[srcIndex + 4] & 255L) << 32
               | ((long)src[srcIndex + 3] & 255L) << 24
               | ((long)src[srcIndex + 2] & 255L) << 16
               | ((long)src[srcIndex + 1] & 255L) << 8
               | (long)src[srcIndex] & 255L
         );
         srcIndex += 8;
      }
   }

   @Override
   public void writeUInt32s(long[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      // The element count is byteCount / 4, truncated. With byteCount 6, one value and four bytes
      // are written, and the last two bytes of that span in dst are left as they were.
      int end = byteCount / 4 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         // Only the low 32 bits of each long are emitted, and anything above bit 31 is dropped.
         long value = src[srcIndex];
         dst[dstIndex++] = (byte)(value & 255L);
         dst[dstIndex++] = (byte)(value >> 8 & 255L);
         dst[dstIndex++] = (byte)(value >> 16 & 255L);
         dst[dstIndex++] = (byte)(value >> 24 & 255L);
      }
   }

   @Override
   public void writeChars(char[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 2 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         char value = src[srcIndex];
         // The low byte goes first, so 'A' (0x0041) becomes 0x41 then 0x00. The (byte) cast keeps
         // only the low eight bits.
         dst[dstIndex++] = (byte)value;
         dst[dstIndex++] = (byte)(value >> 8);
      }
   }

   @Override
   public void writeInt16s(short[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 2 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         short value = src[srcIndex];
         dst[dstIndex++] = (byte)value;
         // The cast keeps only bits 0 to 7 of the shifted value, so >>> and >> give the same byte
         // here.
         dst[dstIndex++] = (byte)(value >>> 8);
      }
   }

   @Override
   public void writeInt32s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 4 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         int value = src[srcIndex];
         dst[dstIndex++] = (byte)value;
         dst[dstIndex++] = (byte)(value >> 8);
         dst[dstIndex++] = (byte)(value >> 16);
         dst[dstIndex++] = (byte)(value >>> 24);
      }
   }

   @Override
   public void writeUInt16s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 2 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         int value = src[srcIndex];
         // Only the low 16 bits of each int are written, so 70000 (0x11170) is stored as 0x70,
         // 0x11.
         dst[dstIndex++] = (byte)value;
         dst[dstIndex++] = (byte)(value >>> 8);
      }
   }

   @Override
   public void writeFloats(float[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 4 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         // The raw conversion keeps NaN bit patterns as they are instead of collapsing them to one
         // canonical NaN, so readFloats returns the same bits.
         int bits = Float.floatToRawIntBits(src[srcIndex]);
         dst[dstIndex++] = (byte)bits;
         dst[dstIndex++] = (byte)(bits >> 8);
         dst[dstIndex++] = (byte)(bits >> 16);
         dst[dstIndex++] = (byte)(bits >>> 24);
      }
   }

   @Override
   public void writeDoubles(double[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount) {
      int srcIndex = srcOffset;
      int end = byteCount / 8 + srcOffset;
      int dstIndex = dstOffset;

      for (; srcIndex < end; srcIndex++) {
         long bits = Double.doubleToRawLongBits(src[srcIndex]);
         dst[dstIndex++] = (byte)(bits & 255L);
         dst[dstIndex++] = (byte)(bits >> 8 & 255L);
         dst[dstIndex++] = (byte)(bits >> 16 & 255L);
         dst[dstIndex++] = (byte)(bits >> 24 & 255L);
         dst[dstIndex++] = (byte)(bits >> 32 & 255L);
         dst[dstIndex++] = (byte)(bits >> 40 & 255L);
         dst[dstIndex++] = (byte)(bits >> 48 & 255L);
         dst[dstIndex++] = (byte)(bits >>> 56 & 255L);
      }
   }
}
