package app.codec.reader;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.MathOps;
import app.array2.MessageFormat;
import app.encoding.TextCodec;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.geometry.ByteConverter;

/** Contains general functionalities for internal use. */
public final class PsdUtil
{
	/** Gets number of bytes required to store a pixels data in a new buffer. */
	public static int computeRowBytes(Size size, int bitsPerPixel)
	{
		int width = size.getWidth();
		if (bitsPerPixel == 1)
		{
			width += 7; // round up to whole bytes
			return (width / 8);
		} // one bit per pixel
		return (width * PsdUtil.depthCode(bitsPerPixel));
	}

	/**
	 * Clamps a value to the given range.
	 * 
	 * @param value
	 *            The input value.
	 * @param min
	 *            The minimal result.
	 * @param max
	 *            The maximal result.
	 * @return The value within the allowed range.
	 */
	public static double clamp(double value, double min, double max)
	{
		return MathOps.minDouble(MathOps.maxDouble(value, min), max);
	}

	public static int writePascalString(SubStream stream, String value)
	{
		String str = (null == value) ? MessageFormat.Empty : value;
		byte[] data = TextCodec.singleByte().encode(str);
		int length = MathOps.minInt(0xff, data.length);
		stream.writeByte((byte) length);
		stream.writeRange(data, 0, length);
		return (length + 1);
	}

	public static int depthCode(int s)
	{
		switch (s)
		{
			case 8:
			case 1:
				return 1;
			case 16:
				return 2;
			case 32:
				return 4;
			default:
				throw new ArgumentException("Invalid bit depth.");
		}
	}

	/**
	 * Reads a length-prefixed UTF-16 string, swapping the byte order of each character.
	 * 
	 * @param dst_array
	 *            The source bytes.
	 * @param dst_offset
	 *            The offset of the length prefix.
	 * @return The decoded string.
	 */
	public static String readUnicodeAt(byte[] dst_array, int dst_offset)
	{
		int length = ByteConverter.readInt(dst_array, dst_offset);
		long byteCount = (long) length << 1;
		checkArrayLength(byteCount);
		if (byteCount > ((long) dst_array.length - dst_offset - 4))
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		byte[] rest = new byte[(int) byteCount];
		System.arraycopy(dst_array, dst_offset + 4, rest, 0, rest.length);
		for (int i = 0; i < length; i++)
		{
			int j = i << 1;
			byte b = rest[j];
			rest[j] = rest[j + 1];
			rest[j + 1] = b;
		}
		return TextCodec.unicode().decode(rest, 0, rest.length);
	}

	/**
	 * Reads a length-prefixed UTF-16 string from the start of the array.
	 * 
	 * @param dst_array
	 *            The source bytes.
	 * @return The decoded string.
	 */
	public static String readUnicode(byte[] dst_array)
	{
		return readUnicodeAt(dst_array, 0);
	}

	public static String readPaddedString(SubStream stream)
	{
		int mod;
		int length = stream.getAvailable();
		if (length < 0)
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		int size = length;
		mod = (length + 1) % 4;
		if (mod != 0)
		{
			size = (4 - mod) + length;
		}
		byte[] buffer = new byte[size];
		if (stream.read(buffer) != size)
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		return TextCodec.singleByte().decode(buffer, 0, length);
	}

	public static void writeString(SubStream stream, String value)
	{
		stream.writeAll(TextCodec.singleByte().encode(value));
	}

	/**
	 * Computes the number of bytes required to store a specified String value in a memory.
	 * 
	 * @param str
	 *            A String object.
	 */
	public static int sizeOfPascalString(String str)
	{
		return str.length() + 1;
	}

	public static void writeUnicodeString(SubStream stream, String value)
	{
		String str = (null == value) ? MessageFormat.Empty : value;
		stream.writeAll(ByteConverter.intToBytes(str.length()));
		byte[] data = new byte[str.length() << 1];
		for (int i = 0; i < str.length(); i++)
		{
			byte[] b = TextCodec.unicode().encodeChars(new char[] { str.charAt(i) });
			int j = i << 1;
			data[j] = b[1];
			data[j + 1] = b[0];
		}
		stream.writeAll(data);
	}

	public static int sizeOfUnicodeString(String str)
	{
		return (str != null) ? 4 + TextCodec.unicode().getByteCount(str) : 4;
	}

	/**
	 * Checks string argument to the pascal string length.
	 * 
	 * @param str
	 *            The string to review.
	 */
	public static void checkPascalString(String str)
	{
		if ((str != null) && (str.length() > 0xff))
		{
			throw new CacheException(MessageFormat.formatInvariant("The pascal string cannot exceed {0} characters", Integer.valueOf(0xff)));
		}
	}

	public static void checkArrayLength(long length)
	{
		if (length < 0)
		{
			throw new ArrayIndexOutOfBoundsException("Byte array cannot have a negative length.");
		}
		if (length > 2147483591)
		{
			throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
		}
	}

	public static String readPascalString(SubStream stream)
	{
		int count, size = stream.getAvailable();
		if (size < 0)
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		byte[] buffer = new byte[size];
		count = stream.read(buffer);
		if (count != size)
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		if ((size % 2) == 0)
		{
			stream.getAvailable();
		}
		return TextCodec.singleByte().decode(buffer, 0, size);
	}

	public static String readUnicodeString(SubStream stream)
	{
		int length = ByteConverter.readInt(readFully(stream, 4), 0);
		byte[] data = readFully(stream, (long) length << 1);
		for (int i = 0; i < length; i++)
		{
			int j = (i << 1);
			byte b = data[j];
			data[j] = data[j + 1];
			data[j + 1] = b;
		}
		return TextCodec.unicode().decode(data, 0, data.length);
	}

	/**
	 * Reads a block whose length is given by a 4-byte prefix; reads 4 bytes when the length is 0.
	 * 
	 * @param streamContainer
	 *            The source stream.
	 * @return The bytes read.
	 */
	public static byte[] readLengthPrefixedBytes(SubStream streamContainer)
	{
		int length = ByteConverter.readInt(readFully(streamContainer, 4), 0);
		return readFully(streamContainer, ((length != 0) ? length : 4));
	}

	/**
	 * Reads a string prefixed by a 2-byte length.
	 * 
	 * @param input
	 *            The source bytes.
	 * @param dst_offset
	 *            The offset of the length prefix.
	 * @return The decoded string.
	 */
	public static String readPascalStringAt(byte[] input, int dst_offset)
	{
		short length = ByteConverter.readShort(input, dst_offset);
		if ((length < 0) || (length > ((long) input.length - dst_offset - 2)))
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		byte[] bytes = new byte[length];
		System.arraycopy(input, dst_offset + 2, bytes, 0, length);
		return TextCodec.singleByte().decode(bytes, 0, length);
	}

	/**
	 * Reads exactly the given number of bytes.
	 * 
	 * @param streamContainer
	 *            The source stream.
	 * @param size
	 *            The number of bytes to read.
	 * @return The bytes read.
	 */
	public static byte[] readFully(SubStream streamContainer, long size)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}
		checkArrayLength(size);
		byte[] bytes = new byte[(int) size];
		if (streamContainer.read(bytes) != size)
		{
			throw new CacheException("Cannot load data. There is not enough bytes to read from stream.");
		}
		return bytes;
	}
}
