/*
 * Base of the step decoders: decode joins the bytes held back from the previous call (pending) to
 * the new range, wraps both in a CodecBuffer and calls decodeStep until the input is used up.
 * Bytes that cannot be decoded go through emitBytes to the CodecOptions' fallback, whose chars are
 * written in their place. A sequence cut off at the end of a block is held in pending, unless the
 * block is the final one, in which case it is malformed too. countOutput runs the same decoding
 * into a scratch array and leaves pending as it found it.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CodecOptions;
import app.arrays.encoding.FallbackBuffer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractValue implements Transcoder
{
	/**
	 * Bytes of an incomplete sequence kept from the end of the previous non-final block.
	 */
	protected final List<Byte> pending = new ArrayList<Byte>();

	private final CodecOptions options;

	protected AbstractValue(CodecOptions options)
	{
		this.options = options;
	}

	/**
	 * Decodes one sequence at buffer.inputPos, advancing inputPos past the bytes it consumes.
	 */
	protected abstract void decodeStep(CodecBuffer buffer);

	public int decode(final byte[] bytes, final int byteIndex, final int byteCount, final char[] chars, final int charIndex, final boolean flush)
	{
		if (bytes == null)
			throw new NullArgumentException("bytes");
		if (chars == null)
			throw new NullArgumentException("chars");
		if (byteIndex < 0 || byteCount < 0 || byteIndex > bytes.length - byteCount)
			throw new ArgumentOutOfRangeException("byteIndex");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");

		// The held bytes come first, so a sequence split across calls is decoded whole.
		byte[] input = new byte[this.pending.size() + byteCount];
		for (int i = 0; i < this.pending.size(); i++)
			input[i] = this.pending.get(i);
		System.arraycopy(bytes, byteIndex, input, this.pending.size(), byteCount);
		this.pending.clear();

		CodecBuffer buffer = new CodecBuffer(input, 0, input.length, chars, charIndex, flush);
		while (buffer.hasInput())
			this.decodeStep(buffer);
		return buffer.outputPos - charIndex;
	}

	public int countOutput(final byte[] bytes, final int byteIndex, final int byteCount, final boolean flush)
	{
		List<Byte> saved = new ArrayList<Byte>(this.pending);
		try
		{
			char[] scratch = new char[this.estimateSize(this.pending.size() + byteCount)];
			return this.decode(bytes, byteIndex, byteCount, scratch, 0, flush);
		}
		finally
		{
			this.pending.clear();
			this.pending.addAll(saved);
		}
	}

	public int encode(final byte[] bytes, final int byteIndex, final int byteCount)
	{
		return this.countOutput(bytes, byteIndex, byteCount, false);
	}

	public void reset()
	{
		this.pending.clear();
	}

	/**
	 * Handles the bytes from inputPos to the end, too few for a whole sequence: held for the next
	 * call, or on the final block sent to the fallback.
	 */
	protected void handleTruncated(CodecBuffer buffer)
	{
		int count = buffer.input.length - buffer.inputPos;
		byte[] rest = new byte[count];
		System.arraycopy(buffer.input, buffer.inputPos, rest, 0, count);
		buffer.inputPos = buffer.input.length;
		if (!buffer.eof)
		{
			for (byte b : rest)
				this.pending.add(b);
		}
		else
		{
			this.emitBytes(buffer, rest);
		}
	}

	/**
	 * Sends the count bytes just behind inputPos to the fallback.
	 */
	protected void handleMalformed(CodecBuffer buffer, int count)
	{
		byte[] bad = new byte[count];
		System.arraycopy(buffer.input, buffer.inputPos - count, bad, 0, count);
		this.emitBytes(buffer, bad);
	}

	/**
	 * Writes the fallback's chars for bytes that cannot be decoded; a fallback that refuses them
	 * throws, and one that accepts them with no chars drops them.
	 */
	protected void emitBytes(CodecBuffer buffer, byte[] bytes)
	{
		FallbackBuffer fallback = this.options.createResult();
		if (fallback.fallback(bytes, 0))
		{
			char c;
			while ((c = fallback.nextChar()) != '\0')
				buffer.putChar(c);
		}
	}

	protected static void emit(CodecBuffer buffer, char c)
	{
		buffer.putChar(c);
	}

	protected static boolean isBmp(int codePoint)
	{
		return codePoint < 0x10000;
	}

	protected static boolean isSurrogateChar(char c)
	{
		return Character.isSurrogate(c);
	}

	protected static char highSurrogate(int codePoint)
	{
		return Character.highSurrogate(codePoint);
	}

	protected static char lowSurrogate(int codePoint)
	{
		return Character.lowSurrogate(codePoint);
	}
}
