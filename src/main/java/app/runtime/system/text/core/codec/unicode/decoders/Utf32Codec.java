/*
 * Decodes four-byte UTF-32 units in either byte order through the UnitDecoder template:
 * readUnitBytes takes four bytes and advances inputPos, combineUnit assembles the int, and
 * writeUnit outputs one char, a surrogate pair, or the raw bytes when the value is not an
 * acceptable code point.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.CharCategories;
import app.arrays.encoding.CodecOptions;

public class Utf32Codec extends UnitDecoder
{
	public Utf32Codec(boolean bigEndian, CodecOptions options)
	{
		super(bigEndian, options);
	}

	@Override
	protected final void writeUnit(CodecBuffer buffer, int codePoint)
	{
		if (AbstractValue.isBmp(codePoint))
		{
			// a lone surrogate code point is invalid in UTF-32
			if (CharCategories.isSurrogate((char)codePoint))
			{
				// readUnitBytes has already moved inputPos past the unit, so the four raw bytes
				// are recovered from just behind it.
				byte[] unitBytes = new byte[]
				{
					buffer.input[buffer.inputPos - 4], buffer.input[buffer.inputPos - 3], buffer.input[buffer.inputPos - 2], buffer.input[buffer.inputPos - 1]
				};

				this.emitBytes(buffer, unitBytes);
			}
			else
			{
				AbstractValue.emit(buffer, (char)codePoint);
			}
		}
		else if (Character.isSupplementaryCodePoint(codePoint))
		{
			// A supplementary code point goes out as a high then low surrogate; e.g. 0x1F600
			// becomes D83D DE00.
			AbstractValue.emit(buffer, AbstractValue.highSurrogate(codePoint));
			AbstractValue.emit(buffer, AbstractValue.lowSurrogate(codePoint));
		}
		else
		{
			// Any value that neither passes isBmp nor lies in 0x10000 to 0x10FFFF reaches this
			// branch and goes out as its raw bytes.
			byte[] unitBytes = new byte[]
			{
				buffer.input[buffer.inputPos - 4], buffer.input[buffer.inputPos - 3], buffer.input[buffer.inputPos - 2], buffer.input[buffer.inputPos - 1]
			};

			this.emitBytes(buffer, unitBytes);
		}
	}

	@Override
	protected final boolean hasUnitAvailable(CodecBuffer buffer)
	{
		// True only when at least four bytes remain before inputLimit; e.g. inputPos 8 and
		// inputLimit 12 gives 8 < 9.
		return (buffer.inputPos < buffer.inputLimit - 3);
	}

	@Override
	protected final int[] readUnitBytes(CodecBuffer buffer)
	{

		return new int[]
		{
			buffer.input[buffer.inputPos++] & 255,
			buffer.input[buffer.inputPos++] & 255,
			buffer.input[buffer.inputPos++] & 255,
			buffer.input[buffer.inputPos++] & 255
		};
	}

	@Override
	public int estimateSize(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}
		// Each four-byte unit yields at most two chars, so half the byte count plus two bounds the
		// output; e.g. 8 bytes gives 6.
		return byteCount / 2 + 2;
	}

	@Override
	protected final int combineUnit(int[] unitBytes)
	{
		int first = unitBytes[0];
		int second = unitBytes[1];
		int third = unitBytes[2];
		int fourth = unitBytes[3];


		if (bigEndian) {
			// Big-endian puts the first byte highest; e.g. 00 01 F6 00 gives 0x0001F600, while
			// little-endian reads the same bytes as 0x00F60100.
			return fourth | first << 24 | second << 16 | third << 8;
		}
		else
		{
			return first | second << 8 | third << 16 | fourth << 24;
		}
	}
}
