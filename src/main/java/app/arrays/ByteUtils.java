/*
 * Static wrappers over ByteCodec that pack numbers into bytes, read numbers from a byte array, and
 * encode byte ranges as lower-case hyphen-separated text; every call passes true as the codec's
 * flag argument.
 */
package app.arrays;

import app.runtime.bytes.ByteCodec;

public class ByteUtils {
  public static byte[] intToBytes(int i) {
    return ByteCodec.packInt(i, true);
  }
  
  public static String encodeRange(byte[] blocks, int start, int length) {
    // Copies length bytes from start first, so a negative length or a range past the array's end
    // throws before any encoding happens.
    byte[] blocksIn = new byte[length];
    System.arraycopy(blocks, start, blocksIn, 0, length);
    return ByteCodec.encode(blocksIn, ByteCodec.Casing.LOWER, ByteCodec.Separator.HYPHEN, false, ByteCodec.Grouping.NONE);
  }
  
  public static byte[] shortToBytes(short i) {
    return ByteCodec.packShort(i, true);
  }
  
  public static byte[] doubleToBytes(double i) {
    return ByteCodec.packDouble(i, true);
  }
  
  /**
   * The cast keeps only the low 32 bits; intToShortBytes likewise keeps only the low 16.
   */
  public static byte[] longToIntBytes(long i) {
    return ByteCodec.packInt((int)i, true);
  }
  
  public static byte[] intToShortBytes(int i) {
    return ByteCodec.packShort((short)i, true);
  }
  
  public static long readLong(byte[] blocks, int offset) {
    // The offset is shifted left by three, that is multiplied by eight, before it reaches the
    // codec, e.g. 2 becomes 16.
    return ByteCodec.readLong(blocks, offset << 3, true);
  }
  
  public static long readUnsignedInt(byte[] blocks, int offset) {
    // Masking with 0xFFFFFFFFL turns a negative int into its unsigned value, e.g. -1 into
    // 4294967295.
    return ByteCodec.readInt(blocks, offset << 3, true) & 0xFFFFFFFFL;
  }
  
  public static String encodeBytes(byte[] blocks) {
    return encodeFrom(blocks, 0);
  }
  
  public static int readInt(byte[] blocks, int offset) {
    return ByteCodec.readInt(blocks, offset << 3, true);
  }
  
  public static long readLongAt(byte[] blocks, int offset) {
    return ByteCodec.readLong(blocks, offset << 3, true);
  }
  
  public static byte[] longToBytes(long i) {
    return ByteCodec.packLong(i, true);
  }
  
  public static String encodeFrom(byte[] blocks, int start) {
    return encodeRange(blocks, start, blocks.length - start);
  }
}
