/*
 * Helpers for fixed-layout binary headers: little-endian 16- and 32-bit reads from byte arrays,
 * and a 64-byte header read that reports failure in a ReadResult instead of throwing.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.errors2.StorageException;

public abstract class ByteReaderBase
{

	// Reads a little-endian 32-bit value.
	protected static int readInt32(byte input[], int offset)
	{
		int b1 = unsignedAtIndex(input, offset++);
		int b2 = unsignedAtIndex(input, offset++);
		int b3 = unsignedAtIndex(input, offset++);
		int b4 = unsignedAtIndex(input, offset++);
		// Bytes 01 02 03 04 yield 0x04030201; a fourth byte of 0x80 or more makes the result
		// negative.
		return b1 | b2 << 8 | b3 << 16 | b4 << 24;
	}

	// Reads a little-endian 16-bit value.
	protected static short readInt16(byte input[], int offset)
	{
		int v1 = unsignedAt(input, offset);
		int v2 = unsignedAt(input, offset + 1);
		// Bytes FF 7F give 0x7FFF, while FF FF casts to -1.
		return (short)(v1 | v2 << 8);
	}

	protected final ReadResult readHeader(SubStream stream)
	{
		byte headerBuf[] = new byte[64];
		ReadResult result = new ReadResult();
		int bytesRead = 0;
		try
		{
			bytesRead = stream.read(headerBuf, 0, 64);
		}
		catch (Exception ex)
		{
			result.error = new StorageException(
				(new StringBuilder()).append("Cannot read buffer. ").append(ex.getMessage()).toString());
		}
		// A short read counts as an error, and an exception from the read keeps its own message.
		// data is set in every case, even when the buffer is only partly filled.
		if (result.error == null && bytesRead != 0x40)
			result.error = new StorageException("Cannot read buffer.");
		result.data = headerBuf;
		return result;
	}

	private static int unsignedAt(byte i[], int k)
	{
		int result = i[k];
		// Maps a signed byte to 0..255; for example, -1 becomes 255.
		if (result < 0)
		{
			result += 256;
		}
		return result;
	}

	private static int unsignedAtIndex(byte i[], int k)
	{
		int result = i[k];
		if (result < 0)
		{
			result += 256;
		}
		return result;
	}

	public class ReadResult
	{

		public Exception error;
		public byte data[];


	}

}
