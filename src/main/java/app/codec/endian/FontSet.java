/*
 * Byte-order conversions between byte arrays and primitive arrays. byteCount is always a number
 * of bytes, and each subclass fixes one byte order.
 */
package app.codec.endian;

/**
 * Declares bulk copies between a byte array and a typed array, each naming a source array and
 * offset, a destination array and offset, and a span given by byteCount. The read methods fill
 * short, int, long, float or double arrays from bytes, and the write methods do the reverse.
 * Unsigned 16-bit values travel in int arrays and unsigned 32-bit values in long arrays. Chars can
 * be written but not read.
 */
abstract class FontSet {
   public abstract void readInt16s(byte[] src, int srcOffset, short[] dst, int dstOffset, int byteCount);

   public abstract void readInt32s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount);

   public abstract void readUInt16s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount);

   public abstract void readUInt32s(byte[] src, int srcOffset, long[] dst, int dstOffset, int byteCount);

   public abstract void readFloats(byte[] src, int srcOffset, float[] dst, int dstOffset, int byteCount);

   public abstract void readDoubles(byte[] src, int srcOffset, double[] dst, int dstOffset, int byteCount);

   public abstract void writeUInt32s(long[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeChars(char[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeInt16s(short[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeInt32s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeUInt16s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeFloats(float[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

   public abstract void writeDoubles(double[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);
}
