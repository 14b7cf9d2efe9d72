/*
 * Converts between primitives and big-endian byte sequences. Readers first check that the array is
 * non-null and long enough from the index, then assemble the value. Writers and the toBytes
 * helpers store the most significant byte first. Writers do not check bounds, so an index too
 * close to the end throws ArrayIndexOutOfBoundsException from the array access.
 */
package app.geometry;

import app.array.ArrayAccessor;
import app.array.view.ByteArrayView;
import app.numparse.ByteArrayCodec;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public final class ByteConverter {
   public static void writeIntToList(int value, ArrayAccessor<Byte> listIndex, int index) {
      // A flat accessor exposes a plain byte array and goes through writeInt. Otherwise each of
      // the four bytes is written through the ByteArrayView, which gives the same big-endian
      // layout.
      if (listIndex.isFlat()) {
         writeInt(value, (byte[]) listIndex.getArray(), index);
      } else {
         ByteArrayView view = (ByteArrayView) listIndex.getFlatArray();
         view.setByte(index, (byte)(value >>> 24));
         view.setByte(index + 1, (byte)(value >> 16));
         view.setByte(index + 2, (byte)(value >> 8));
         view.setByte(index + 3, (byte)value);
      }

   }

   public static int readInt(ArrayAccessor<Byte> bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 4 <= bytes.length()) {
         // Each boxed Byte is masked with & 255 so a signed byte becomes 0..255 before shifting.
         // Bytes 0x12 0x34 0x56 0x78 therefore give 0x12345678.
         return ((bytes.getObject(index)).byteValue() & 255) << 24 | ((bytes.getObject(index + 1)).byteValue() & 255) << 16 | ((bytes.getObject(index + 2)).byteValue() & 255) << 8 | (bytes.getObject(index + 3)).byteValue() & 255;
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static byte[] intToShortBytes(int value) {
      // Keeps only the low 16 bits, so 0x12345 becomes {0x23, 0x45}.
      return new byte[]{(byte) (value >> 8), (byte) value};
   }

   public static long readLong(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 8 <= bytes.length) {
         // Each byte is widened to long before shifting, because an int shift by 32 or more would
         // wrap the shift count instead of moving the bits up.
         return (long)(bytes[index] & 255) << 56 | (long)(bytes[index + 1] & 255) << 48 | (long)(bytes[index + 2] & 255) << 40 | (long)(bytes[index + 3] & 255) << 32 | (long)(bytes[index + 4] & 255) << 24 | (long)(bytes[index + 5] & 255) << 16 | (long)(bytes[index + 6] & 255) << 8 | (long)(bytes[index + 7] & 255);
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   // Writes only the low 32 bits of the value, big-endian.
   public static void writeLong(long value, byte[] bytes, int index) {
      // Higher bits are discarded, so these four bytes match what longToIntBytes returns for the
      // same value.
      bytes[index] = (byte)((int)(value >> 24 & 255L));
      bytes[index + 1] = (byte)((int)(value >> 16 & 255L));
      bytes[index + 2] = (byte)((int)(value >> 8 & 255L));
      bytes[index + 3] = (byte)((int)value);
   }

   public static void writeShort(short value, byte[] bytes, int index) {
      // The short is sign-extended to int before the shift, but the byte cast keeps only bits
      // 8..15, so -2 (0xFFFE) yields {0xFF, 0xFE}.
      bytes[index] = (byte) (value >> 8);
      bytes[index + 1] = (byte)value;
   }

   public static void writeInt(int value, byte[] bytes, int index) {
      // The top byte uses an unsigned shift. For the other bytes the cast already discards any
      // sign-extended bits.
      bytes[index] = (byte)(value >>> 24);
      bytes[index + 1] = (byte) (value >> 16);
      bytes[index + 2] = (byte) (value >> 8);
      bytes[index + 3] = (byte)value;
   }

   public static byte[] intToBytes(int value) {
      return new byte[]{(byte)(value >>> 24), (byte) (value >> 16), (byte) (value >> 8), (byte)value};
   }

   public static byte[] longToIntBytes(long value) {
      return new byte[]{(byte)((int)(value >> 24 & 255L)), (byte)((int)(value >> 16 & 255L)), (byte)((int)(value >> 8 & 255L)), (byte)((int)(value & 255L))};
   }

   public static float readFloat(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 4 <= bytes.length) {
         return ByteArrayCodec.readFloat(bytes, index, false);
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static byte[] longToBytes(long value) {
      return new byte[]{(byte)((int)(value >> 56 & 255L)), (byte)((int)(value >> 48 & 255L)), (byte)((int)(value >> 40 & 255L)), (byte)((int)(value >> 32 & 255L)), (byte)((int)(value >> 24 & 255L)), (byte)((int)(value >> 16 & 255L)), (byte)((int)(value >> 8 & 255L)), (byte)((int)(value & 255L))};
   }

   public static byte[] shortToBytes(short value) {
      return new byte[]{(byte) (value >> 8), (byte)value};
   }

   public static short readShort(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 2 <= bytes.length) {
         // Casting back to short reads bit 15 as the sign, so 0xFF 0xFE gives -2, while
         // readUnsignedShort returns 65534 for the same bytes.
         return (short) ((bytes[index] & 255) << 8 | bytes[index + 1] & 255);
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static int readUnsignedShort(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 2 <= bytes.length) {
         return (bytes[index] & 255) << 8 | bytes[index + 1] & 255;
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static byte[] floatToBytes(float value) {
      byte[] bytes = new byte[4];
      ByteArrayCodec.writeFloat(value, bytes, 0, false);
      return bytes;
   }

   public static int readInt(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 4 <= bytes.length) {
         return (bytes[index] & 255) << 24 | (bytes[index + 1] & 255) << 16 | (bytes[index + 2] & 255) << 8 | bytes[index + 3] & 255;
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static long readUnsignedInt(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 4 <= bytes.length) {
         // The shifted int is negative when the top byte is 0x80 or higher. toUnsignedLong maps it
         // into 0..4294967295, so 0xFF 0xFF 0xFF 0xFF gives 4294967295 rather than -1.
         return Integer.toUnsignedLong((bytes[index] & 0xff)  << 24 | ( bytes[index + 1] & 0xff ) << 16 | ( bytes[index + 2] & 0xff) << 8 | bytes[index + 3] & 0xff);
      } else {
         // The message reports index + 4, the end position that overran the array, alongside the
         // array length.
         throw new ArgumentOutOfRangeException("index", String.format("The index %d falls outside the bytes array (length : %d).", index + 4, bytes.length));
      }
   }

   public static double readDouble(byte[] bytes, int index) {
      if (bytes == null) {
         throw new ArgumentNullException("bytes");
      } else if (index >= 0 && index + 8 <= bytes.length) {
         return ByteArrayCodec.readDouble(bytes, index, false);
      } else {
         throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
      }
   }

   public static byte[] doubleToBytes(double value) {
      byte[] bytes = new byte[8];
      ByteArrayCodec.writeDouble(value, bytes, 0, false);
      return bytes;
   }

   public static void writeUnsignedShort(int value, byte[] bytes, int index) {
      // Stores the low 16 bits of an int, so values 0..65535 round-trip through readUnsignedShort
      // and larger values lose their high bits.
      bytes[index] = (byte)(value >> 8);
      bytes[index + 1] = (byte)value;
   }

   /**
    * The signed big-endian int at index; the same as readInt.
    */
   public static int readIntValue(byte[] bytes, int index) {
      return readInt(bytes, index);
   }

   /**
    * The signed big-endian long at index; the same as readLong.
    */
   public static long readLongValue(byte[] bytes, int index) {
      return readLong(bytes, index);
   }

   /**
    * Stores the low 32 bits big-endian, for unsigned 32-bit values held in a long.
    */
   public static void writeUInt(long value, byte[] bytes, int index) {
      writeInt((int) value, bytes, index);
   }

   /**
    * Stores the low 16 bits big-endian; the same as writeUnsignedShort.
    */
   public static void writeUShort(int value, byte[] bytes, int index) {
      writeUnsignedShort(value, bytes, index);
   }

   /**
    * The low 32 bits as four bytes, least significant first: 0x01020304 gives {4, 3, 2, 1}.
    * Unlike the other helpers here this is little-endian, the order callers index the bytes in.
    */
   public static byte[] longToLowIntBytes(long value) {
      return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
   }
}
