/*
 * Encodes and decodes single primitive values at a given offset in a byte array, highest-order
 * byte first: the mirror of LittleEndianValueCodec. Each method touches only the value's fixed
 * span and keeps no state.
 */
package app.codec.endian;

final class BigEndianValueCodec implements FloatBits.NumberEncoder {
   // Stores the low width bytes of value, the most significant at offset.
   private static void put(long value, int width, byte[] dst, int offset) {
      for (int i = width - 1; i >= 0; i--) {
         dst[offset + i] = (byte)value;
         value >>>= 8;
      }
   }

   // Reads width bytes, the most significant at offset, as an unsigned value.
   private static long get(int width, byte[] src, int offset) {
      long value = 0L;
      for (int i = 0; i < width; i++) {
         value = value << 8 | (long)src[offset + i] & 255L;
      }
      return value;
   }

   @Override
   public void writeInt16(short value, byte[] dst, int offset) {
      put(value, 2, dst, offset);
   }

   @Override
   public void writeInt32(int value, byte[] dst, int offset) {
      put(value, 4, dst, offset);
   }

   @Override
   public void writeUInt16(int value, byte[] dst, int offset) {
      put(value, 2, dst, offset);
   }

   @Override
   public void writeUInt32(long value, byte[] dst, int offset) {
      put(value, 4, dst, offset);
   }

   @Override
   public void writeSingle(float value, byte[] dst, int offset) {
      put(Float.floatToRawIntBits(value), 4, dst, offset);
   }

   @Override
   public void writeDouble(double value, byte[] dst, int offset) {
      put(Double.doubleToRawLongBits(value), 8, dst, offset);
   }

   @Override
   public int readInt32(byte[] src, int offset) {
      return (int)get(4, src, offset);
   }

   @Override
   public long readUInt32(byte[] src, int offset) {
      return get(4, src, offset);
   }

   @Override
   public float readSingle(byte[] src, int offset) {
      return Float.intBitsToFloat((int)get(4, src, offset));
   }

   @Override
   public double readDouble(byte[] src, int offset) {
      return Double.longBitsToDouble(get(8, src, offset));
   }

   @Override
   public int readUInt16(byte[] src, int offset) {
      return (int)get(2, src, offset);
   }

   @Override
   public short readInt16(byte[] src, int offset) {
      return (short)get(2, src, offset);
   }
}
