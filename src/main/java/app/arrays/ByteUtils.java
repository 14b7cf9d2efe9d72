/*
 * Static wrappers over ByteArrayCodec that pack numbers into bytes, read numbers from a byte array, and
 * encode byte ranges as lower-case hyphen-separated text; every call passes true as the codec's
 * flag argument.
 */
package app.arrays;

import app.numparse.ByteArrayCodec;

public class ByteUtils {
  public static byte[] intToBytes(int i) {
    return ByteArrayCodec.intToBytes(i, true);
  }
  
  public static String encodeRange(byte[] blocks, int start, int length) {
    // Copies length bytes from start first, so a negative length or a range past the array's end
    // throws before any encoding happens.
    byte[] blocksIn = new byte[length];
    System.arraycopy(blocks, start, blocksIn, 0, length);
    return ByteArrayCodec.toFormattedString(blocksIn, ByteArrayCodec.HexStyle.UPPER, ByteArrayCodec.Separator.HYPHEN, false, ByteArrayCodec.ArrayFormat.PLAIN).toLowerCase();
  }
  
  public static byte[] shortToBytes(short i) {
    return ByteArrayCodec.shortToBytes(i, true);
  }
  
  public static byte[] doubleToBytes(double i) {
    return ByteArrayCodec.doubleToBytes(i, true);
  }
  
  /**
   * The cast keeps only the low 32 bits; intToShortBytes likewise keeps only the low 16.
   */
  public static byte[] longToIntBytes(long i) {
    return ByteArrayCodec.intToBytes((int)i, true);
  }
  
  public static byte[] intToShortBytes(int i) {
    return ByteArrayCodec.shortToBytes((short)i, true);
  }
  
  public static long readLong(byte[] blocks, int offset) {
    // The offset is shifted left by three, that is multiplied by eight, before it reaches the
    // codec, e.g. 2 becomes 16.
    return ByteArrayCodec.readLong(blocks, offset << 3, true);
  }
  
  public static long readUnsignedInt(byte[] blocks, int offset) {
    // Masking with 0xFFFFFFFFL turns a negative int into its unsigned value, e.g. -1 into
    // 4294967295.
    return ByteArrayCodec.readInt(blocks, offset << 3, true) & 0xFFFFFFFFL;
  }
  
  public static String encodeBytes(byte[] blocks) {
    return encodeFrom(blocks, 0);
  }
  
  public static int readInt(byte[] blocks, int offset) {
    return ByteArrayCodec.readInt(blocks, offset << 3, true);
  }
  
  public static long readLongAt(byte[] blocks, int offset) {
    return ByteArrayCodec.readLong(blocks, offset << 3, true);
  }
  
  public static byte[] longToBytes(long i) {
    return ByteArrayCodec.longToBytes(i, true);
  }
  
  public static String encodeFrom(byte[] blocks, int start) {
    return encodeRange(blocks, start, blocks.length - start);
  }
}
