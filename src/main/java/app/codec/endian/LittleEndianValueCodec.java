/*
 * Encodes and decodes single primitive values at a given offset in a byte array. The lowest-order
 * byte goes at offset and the highest at offset plus width minus one. Each method touches only
 * that fixed span and keeps no state.
 */
package app.codec.endian;

final class LittleEndianValueCodec implements FloatBits.NumberEncoder {
   @Override
   public void writeInt16(short value, byte[] dst, int offset) {
      dst[offset + 1] = (byte)(value >>> 8);
      dst[offset] = (byte)value;
   }

   @Override
   public void writeInt32(int value, byte[] dst, int offset) {
      // After the byte cast, >> and >>> leave the same low eight bits, so mixing them here has no
      // effect on the output.
      dst[offset + 3] = (byte)(value >> 24);
      dst[offset + 2] = (byte)(value >>> 16);
      dst[offset + 1] = (byte)(value >>> 8);
      dst[offset] = (byte)value;
   }

   @Override
   public void writeUInt16(int value, byte[] dst, int offset) {
      dst[offset + 1] = (byte)(value >>> 8);
      dst[offset] = (byte)value;
   }

   @Override
   public void writeUInt32(long value, byte[] dst, int offset) {
      // Only bits 0 to 31 of the long are stored, so 4294967296 writes four zero bytes.
      dst[offset + 3] = (byte)(value >>> 24);
      dst[offset + 2] = (byte)(value >>> 16);
      dst[offset + 1] = (byte)(value >>> 8);
      dst[offset] = (byte)value;
   }

   @Override
   public void writeSingle(float value, byte[] dst, int offset) {
      // The raw bits keep NaN payloads, matching readSingle, which rebuilds the float from the
      // same four bytes.
      int bits = Float.floatToRawIntBits(value);
      dst[offset + 3] = (byte)(bits >> 24);
      dst[offset + 2] = (byte)(bits >>> 16);
      dst[offset + 1] = (byte)(bits >>> 8);
      dst[offset] = (byte)bits;
   }

   @Override
   public void writeDouble(double value, byte[] dst, int offset) {
      long bits = Double.doubleToRawLongBits(value);
      // The (int) cast before (byte) leaves the result unchanged, since each byte is the low eight
      // bits of the shifted long.
      dst[offset + 7] = (byte)(int)(bits >>> 56);
      dst[offset + 6] = (byte)(int)(bits >>> 48);
      dst[offset + 5] = (byte)(int)(bits >>> 40);
      dst[offset + 4] = (byte)(int)(bits >>> 32);
      dst[offset + 3] = (byte)(int)(bits >>> 24);
      dst[offset + 2] = (byte)(int)(bits >>> 16);
      dst[offset + 1] = (byte)(int)(bits >>> 8);
      dst[offset] = (byte)(int)bits;
   }

   @Override
   public int readInt32(byte[] src, int offset) {
      // Bytes {0x01, 0x00, 0x00, 0x80} give 0x80000001, a negative int, because byte 3 lands in
      // the sign bit.
      return (src[offset + 3] & 0xFF) << 24 | (src[offset + 2] & 0xFF) << 16 | (src[offset + 1] & 0xFF) << 8 | src[offset] & 0xFF;
   }

   @Override
   public long readUInt32(byte[] src, int offset) {
      // long arithmetic keeps the result unsigned
      return ((long)src[offset + 3] & 255L) << 24
         | ((long)src[offset + 2] & 255L) << 16
         | ((long)src[offset + 1] & 255L) << 8
         | (long)src[offset] & 255L;
   }

   @Override
   public float readSingle(byte[] src, int offset) {
      return Float.intBitsToFloat((src[offset + 3] & 0xFF) << 24 | (src[offset + 2] & 0xFF) << 16 | (src[offset + 1] & 0xFF) << 8 | src[offset] & 0xFF);
   }

   @Override
   public double readDouble(byte[] src, int offset) {
      return Double.longBitsToDouble(
         ((long)src[offset + 7] & 255L) << 56
            | ((long)src[offset + 6] & 255L) << 48
            | ((long)src[offset + 5] & 255L) << 40
            | ((long)src[offset + 4] & 255L) << 32
            | ((long)src[offset + 3] & 255L) << 24
            | ((long)src[offset + 2] & 255L) << 16
            | ((long)src[offset + 1] & 255L) << 8
            | (long)src[offset] & 255L
      );
   }

   @Override
   public int readUInt16(byte[] src, int offset) {
      // The result is an int with no sign, from 0 to 65535. readInt16 casts the same value to
      // short, so {0xFF, 0xFF} gives 65535 here and -1 there.
      return (src[offset + 1] & 0xFF) << 8 | src[offset] & 0xFF;
   }

   @Override
   public short readInt16(byte[] src, int offset) {
      return (short)((src[offset + 1] & 0xFF) << 8 | src[offset] & 0xFF);
   }
}
