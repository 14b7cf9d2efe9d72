/*
 * Byte-order conversions of single primitive values. NumberEncoder writes a value into a byte
 * array at an offset and reads it back; LITTLE_ENDIAN puts the least significant byte first, and
 * it is the encoder defaultEncoder hands out; BIG_ENDIAN puts the most significant byte first.
 */
package app.codec.endian;

public final class FloatBits {

   /**
    * Writes and reads one value at a time; offset is the index of the value's first byte.
    */
   public interface NumberEncoder {
      void writeInt16(short value, byte[] dst, int offset);

      void writeInt32(int value, byte[] dst, int offset);

      void writeUInt16(int value, byte[] dst, int offset);

      void writeUInt32(long value, byte[] dst, int offset);

      void writeSingle(float value, byte[] dst, int offset);

      void writeDouble(double value, byte[] dst, int offset);

      int readInt32(byte[] src, int offset);

      long readUInt32(byte[] src, int offset);

      float readSingle(byte[] src, int offset);

      double readDouble(byte[] src, int offset);

      int readUInt16(byte[] src, int offset);

      short readInt16(byte[] src, int offset);
   }

   public static final NumberEncoder LITTLE_ENDIAN = new LittleEndianValueCodec();

   public static final NumberEncoder BIG_ENDIAN = new BigEndianValueCodec();

   private FloatBits() {
   }

   public static NumberEncoder defaultEncoder() {
      return LITTLE_ENDIAN;
   }
}
