/*
 * Holds a color mode, compression method and bit depth as one immutable value that can serve as a
 * key, with equality and hashing over all three fields.
 */
package app.codec.reader;

import app.array2.MessageFormat;
import app.arrays.TypeUtil;

public class ColorFormat
{
	/** The color mode. */
	private final short colorMode;
	private final short compressionMethod;
	private final int bitDepth;

	public ColorFormat(short colorMode, short compressionMethod, int bitDepth)
	{
		this.colorMode = colorMode;
		this.compressionMethod = compressionMethod;
		this.bitDepth = bitDepth;
	}

	@Override
	public boolean equals(Object obj)
	{
		ColorFormat other = TypeUtil.cast(obj, ColorFormat.class);
		return (other != null) && (other.colorMode == this.colorMode) && (other.compressionMethod == this.compressionMethod)
				&& (other.bitDepth == this.bitDepth);
	}

	@Override
	public int hashCode()
	{
		// Packs the low 2 bits of compression, the low 4 bits of color mode and the whole bit
		// depth; mode 3, compression 1, depth 8 gives 1 | 12 | 512 = 525.
		return (this.compressionMethod & 0x3) | ((this.colorMode & 0xf) << 2) | (this.bitDepth << 6);
	}

	@Override
	public String toString()
	{
		return MessageFormat.formatInvariant("Color mode:{0} Compression method:{1} Bits count:{2}", this.colorMode, this.compressionMethod,
				this.bitDepth);
	}
}
