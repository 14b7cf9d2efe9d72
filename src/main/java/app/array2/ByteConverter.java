/*
 * Thin static wrappers over ByteArrayCodec that turn numbers into byte arrays, read numbers back
 * from arrays and render a byte range as text, always passing true as the codec's flag.
 */
package app.array2;

import app.numparse.ByteArrayCodec;
import app.numparse.ByteArrayCodec.ArrayFormat;
import app.numparse.ByteArrayCodec.HexStyle;
import app.numparse.ByteArrayCodec.Separator;

public class ByteConverter {

  public static byte[] doubleToBytes(double longValue) {
    return ByteArrayCodec.doubleToBytes(longValue, true);
  }

  public static byte[] floatToBytes(float singleValue) {
    return ByteArrayCodec.floatToBytes(singleValue, true);
  }

  public static byte[] longToBytes(long longValue) {
    return ByteArrayCodec.longToBytes(longValue, true);
  }

  public static byte[] longToByteArray(long longValue) {
    return ByteArrayCodec.longToBytes(longValue, true);
  }

  /**
   * The int cast keeps only the low 32 bits, so 0x100000002L encodes the same as 2.
   */
  public static byte[] longToLowIntBytes(long longValue) {
    return ByteArrayCodec.intToBytes((int) longValue, true);
  }

  public static byte[] intToBytes(int intValue) {
    return ByteArrayCodec.intToBytes(intValue, true);
  }

  /**
   * The short cast keeps only the low 16 bits, so 0x12345 encodes as 0x2345.
   */
  public static byte[] intToShortBytes(int intValue) {
    return ByteArrayCodec.shortToBytes((short) intValue, true);
  }

  public static byte[] shortToBytes(short intValue) {
    return ByteArrayCodec.shortToBytes(intValue, true);
  }

  /**
   * index counts 8-byte slots, not bytes: index 3 reads from byte offset 24, and every reader here
   * uses the same index * 8 offset whatever width it reads.
   */
  public static long readLongValue(byte[] array, int index) {
    return ByteArrayCodec.readLong(array, index * 8, true);
  }

  public static long readUnsignedInt(byte[] array, int index) {
    // Masking with 0xFFFFFFFFL removes sign extension, so a stored -1 comes back as 4294967295.
    return 0xFFFFFFFFL & ByteArrayCodec.readInt(array, index * 8, true);
  }

  public static long readLong(byte[] array, int index) {
    return ByteArrayCodec.readLong(array, index * 8, true);
  }

  public static double readDouble(byte[] array, int index) {
    return ByteArrayCodec.readDouble(array, index * 8, true);
  }

  public static float readFloat(byte[] array, int index) {
    return ByteArrayCodec.readFloat(array, index * 8, true);
  }

  public static int readUnsignedShort(byte[] array, int index) {
    // The mask keeps the result unsigned, so a stored -1 reads as 65535.
    return 0xFFFF & ByteArrayCodec.readShort(array, index * 8, true);
  }

  public static int readInt(byte[] array, int index) {
    return ByteArrayCodec.readShort(array, index * 8, true);
  }

  public static int readIntValue(byte[] array, int index) {
    return ByteArrayCodec.readInt(array, index * 8, true);
  }

  public static String decodeString(byte[] decryptedBytes) {
    return decodeStringFrom(decryptedBytes, 0);
  }

  public static String decodeStringFrom(byte[] decryptedBytes, int index) {
    // Covers everything from index to the end of the array.
    return decodeStringRange(decryptedBytes, index, decryptedBytes.length - index);
  }

  public static String decodeStringRange(byte[] decryptedBytes, int index, int length) {
    final var bytes = new byte[length];
    // An index or length reaching past the array end makes arraycopy throw
    // IndexOutOfBoundsException.
    System.arraycopy(decryptedBytes, index, bytes, 0, length);

    // The copied range is rendered with the UPPER hex style and the HYPHEN separator.
    return ByteArrayCodec.toFormattedString(
        bytes, HexStyle.UPPER, Separator.HYPHEN, false, ArrayFormat.PLAIN);
  }
}
