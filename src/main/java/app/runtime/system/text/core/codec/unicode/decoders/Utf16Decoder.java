/*
 * Decodes two-byte UTF-16 units in either byte order through the UnitDecoder template. Ordinary
 * units go straight out; a high surrogate is paired with the next unit by peeking ahead, and one
 * at the end of a non-final block is saved in pending so the pair can be finished on the next
 * call. Unpaired surrogates go to emitBytes as raw bytes.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.CharCategories;
import app.arrays.encoding.CodecOptions;

public class Utf16Decoder extends UnitDecoder
{
	public Utf16Decoder(boolean bigEndian, CodecOptions options)
	{
		super(bigEndian, options);
	}

	@Override
	public int countOutput(byte[] bytes, int byteIndex, int byteCount, boolean flush)
	{
		// One char per two bytes, rounded up, with saved pending bytes included; e.g. 5 new bytes
		// plus 2 pending gives 7, so 4.
		int total = byteCount + this.pending.size();
		int half = total / 2;

		if (total % 2 == 0)
		{
			return half;
		}

		return half + 1;
	}

	@Override
	protected final void writeUnit(CodecBuffer buffer, int unit)
	{
		if (CharCategories.isSurrogate((char)unit))
		{
			// The two bytes just read sit behind inputPos and are kept in case the unit must go
			// out raw or be saved.
			byte[] unitBytes = new byte[]
			{
				buffer.input[buffer.inputPos - 2], buffer.input[buffer.inputPos - 1]
			};
			boolean isHigh = Character.isHighSurrogate((char)unit);
			if (isHigh)
			{
				if (!this.hasUnitAvailable(buffer))
				{
					// keep the high surrogate for the next call unless this is the final block
					if (!buffer.eof)
					{
						this.pending.add(unitBytes[0]);
						this.pending.add(unitBytes[1]);
					}
					else
					{
						this.emitBytes(buffer, unitBytes);
					}
				}
				else
				{
					// The next unit is peeked without advancing, combining its bytes in the same
					// order as combineUnit.
					int first = buffer.input[buffer.inputPos] & 255;
					int second = buffer.input[buffer.inputPos + 1] & 255;
					int combined = this.bigEndian ? (first << 8 | second) : (second << 8 | first);
					char low = (char)combined;
					if (Character.isLowSurrogate(low))
					{
						// Both halves are written straight into output, and inputPos then skips
						// the peeked low unit.
						buffer.output[buffer.outputPos++] = (char)unit;
						buffer.output[buffer.outputPos++] = low;
						buffer.inputPos += 2;
						return;
					}

					// The next unit is not a low surrogate, so only the high surrogate's bytes go
					// out raw and the next unit is decoded on its own.
					this.emitBytes(buffer, unitBytes);
				}
			}
			else
			{
				// A low surrogate with no preceding high one is output raw.
				this.emitBytes(buffer, unitBytes);
			}
		}
		else
		{
			AbstractValue.emit(buffer, (char)unit);
		}
	}

	@Override
	protected final boolean hasUnitAvailable(CodecBuffer buffer)
	{
		return (buffer.inputPos < buffer.inputLimit - 1);
	}

	@Override
	protected final int[] readUnitBytes(CodecBuffer buffer)
	{
		return new int[]
		{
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
		// Half the byte count, rounded up, plus one, computed in long; e.g. 5 bytes gives 2 + 1 +
		// 1 = 4.
		return (int)((long)(byteCount >> 1) + (long)(byteCount & 1) + 1L);
	}

	@Override
	protected final int combineUnit(int[] unitBytes)
	{
		int first = unitBytes[0];
		int second = unitBytes[1];
		int combined = this.bigEndian ? (first << 8 | second) : (second << 8 | first);
		// The cast keeps the low 16 bits; e.g. little-endian bytes 3D D8 give 0xD83D.
		return (char)combined;
	}
}
