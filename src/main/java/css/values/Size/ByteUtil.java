/*
 * Builds bitmap-style byte buffers with little-endian field writers. Each writer takes a
 * one-element int array as a shared cursor and advances it past the bytes it writes. buildHeader
 * uses these writers to lay out a 14-byte file header, a 12-byte field block padded to
 * depthHeaderSize, the palette bytes and then the image bytes.
 */
package css.values.Size;

import app.array2.ObjectArray;

/**
 * MS Bitmap/IBM OS2 bitmap IO utilities.
 */
public final class ByteUtil {
	/**
	 * Low byte first. For example, 0x1234 written at cursor 0 gives 0x34, 0x12 and leaves the
	 * cursor at 2.
	 */
	public static void writeShort(byte[] outBuf, int[] offset, short val) {
		outBuf[offset[0]++] = (byte) val;
		outBuf[offset[0]++] = (byte) (val >> 8);
	}

	/**
	 * Any depth outside 1, 4, 8, 16 and 24 becomes 32. For example, 2 gives 32.
	 */
	public static short toBitCode(int bitsPerPixel) {
		switch (bitsPerPixel) {
		case 1:
			return 1;
		case 4:
			return 4;
		case 8:
			return 8;
		case 16:
			return 16;
		case 24:
			return 24;
		default:
			return 32;
		}
	}

	public static void writeInt(byte[] outBuf, int[] offset, int val) {
		int p = offset[0];

		outBuf[p++] = (byte) val;
		outBuf[p++] = (byte) (val >> 8);
		outBuf[p++] = (byte) (val >> 16);
		outBuf[p++] = (byte) (val >> 24);

		offset[0] = p;
	}

	public static byte[] buildHeader(int depthHeaderSize, short width, short height, short planes, int colorInfo,
			byte[] depthBuf, byte[] imageData) {
		short bitCount = toBitCode(colorInfo); // Define bitCount by colorInfo.
		int depthSize = (depthBuf != null) ? depthBuf.length : 0;

		// With 100 image bytes and depthHeaderSize 40, the buffer is 154 + depthSize bytes long. The
		// header's offset field is 54 + depthSize, where the image is copied.
		byte[] buf = new byte[imageData.length + 14 + depthHeaderSize + depthSize];
		DictLookup header = new DictLookup();
		header.setLength(imageData.length);
		header.setOffset(depthHeaderSize + 14 + depthSize);
		int[] offset = new int[] { 0 };
		header.writeTo(buf, offset);

		writeInt(buf, offset, depthHeaderSize);
		writeShort(buf, offset, width);
		writeShort(buf, offset, height);
		writeShort(buf, offset, planes);
		writeShort(buf, offset, bitCount);

		offset[0] = 14 + depthHeaderSize;
		if (depthBuf != null) {
			ObjectArray.arrayCopy(depthBuf, 0, buf, offset[0], depthSize);
			offset[0] += depthSize;
		}
		ObjectArray.arrayCopy(imageData, 0, buf, offset[0], imageData.length);

		return buf;
	}
}
