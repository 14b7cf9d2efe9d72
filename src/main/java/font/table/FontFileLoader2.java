/*
 * Loads a font container from a stream: the header is parsed first and then the font bytes are
 * read. write turns those bytes into a usable font on another stream. It copies them, reverses a
 * byte-wise XOR when one version bit is set, and decompresses them when another version bit is
 * set.
 */
package font.table;

import app.arrays.BufferHelper;
import app.arrays.NullArgumentException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;

final class FontFileLoader2
{
	private EotHeader header;
	private byte[] data;

	public FontFileLoader2(AsyncStream input)
	{
		if (input == null)
		{
			throw new NullArgumentException("Input stream can not be null", "input");
		}
		this.header = new EotHeader();
		ByteStreamReader reader = new ByteStreamReader(input);
		this.header.parse(reader);
		// The skip length is read and discarded only when both header fields equal 2; otherwise
		// the font data follows the header directly.
		if (((this.header.getNames().high & 0xFFFF) == 2) && ((this.header.getNames().low & 0xFFFF) == 2))
		{
			reader.readBytes(toLength(this.header.getSkipLength()));
		}
		this.data = reader.readBytes(toLength(this.header.getFontDataSize()));
	}

	/**
	 * Turns a header size into an array length, rejecting negative values and values above
	 * Integer.MAX_VALUE with FontParseException5.
	 */
	private static int toLength(long value)
	{
		if ((value < 0L) || (value > Integer.MAX_VALUE))
		{
			throw new FontParseException5("Invalid data size in font header");
		}
		return (int)value;
	}

	public final void write(AsyncStream output)
	{
		byte[] buffer = this.data;
		// The XOR and decompression act on this new array, so the stored data stays as read and
		// write can be called more than once.
		byte[] outBuffer = new byte[buffer.length];
		BufferHelper.copyBytes(SystemArray.wrapVector(buffer), 0, SystemArray.wrapVector(outBuffer), 0, data.length);
		// undo the XOR obfuscation of the font data
		if ((this.header.getVersion() & 0x10000000) == 268435456)
		{
			for (int i = 0; i < outBuffer.length; i++)
			{
				outBuffer[i] = ((byte)((outBuffer[i] & 0xFF ^ 0x50))); 
			}
		}
		// decompress the font data
		if ((this.header.getVersion() & 0x4) == 4)
		{
			MicroTypeFontBuilder mtb = new MicroTypeFontBuilder(new MicroTypeBlocks(outBuffer));
			outBuffer = mtb.build();
		}
		// The XOR step runs before decompression, so the decompressor sees the restored bytes.
		output.write(outBuffer, 0, outBuffer.length);
	}
}
