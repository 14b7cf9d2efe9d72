/*
 * Carries one decode call's state: source bytes with a read cursor and end limit, destination
 * chars with a write cursor, and whether this is the final block; decoders advance both cursors as
 * they consume and emit.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.OutOfRangeException;

public class CodecBuffer
{
	public byte[] input;
	public char[] output;
	public int inputPos;
	public int inputLimit;
	public int outputPos;
	public boolean eof;

	public CodecBuffer(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean eof)
	{
		this.input = bytes;
		this.output = chars;
		this.inputPos = byteIndex;
		// inputLimit is exclusive: it is the first index past the bytes to decode.
		this.inputLimit = byteIndex + byteCount;
		this.outputPos = charIndex;
		this.eof = eof;
	}

	public boolean hasAvailable(final int count)
	{
		// Both this and hasInput measure against input.length rather than inputLimit; e.g. with a
		// 10-byte array, hasAvailable(4) holds while inputPos is at most 6.
		return (this.inputPos <= this.input.length - count);
	}

	public void putChar(char value)
	{
		// The write is refused when the cursor is already at the end of output, leaving outputPos
		// unchanged.
		if (this.outputPos >= this.output.length)
		{
			throw new OutOfRangeException("Insufficient Space", "chars");
		}
		this.output[this.outputPos++] = value;
	}

	public boolean hasInput()
	{
		return (this.inputPos < this.input.length);
	}
}
