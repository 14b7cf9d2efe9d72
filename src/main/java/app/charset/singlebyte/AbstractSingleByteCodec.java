/*
 * Provides the shared one-byte-per-char codec machinery. Subclasses supply only decodeByte and
 * encodeChar, while getChars and getBytes validate their arrays and then call those hooks once per
 * unit. Because each char is exactly one byte, the length queries return their count after the
 * same range checks.
 */
package app.charset.singlebyte;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.encoding.TextCodec;

public abstract class AbstractSingleByteCodec extends TextCodec
{
	public AbstractSingleByteCodec(int codepage) {
		super(codepage);
	}

	/**
	 * This is called once per input byte with no state carried between calls, so implementations
	 * must map each byte on its own.
	 */
	protected abstract char decodeByte(byte b);

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		if (byteCount < 0 || byteCount > bytes.length - byteIndex)
			throw new ArgumentOutOfRangeException("byteCount");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		// The output must have room for byteCount chars from charIndex, since each byte yields
		// exactly one char. For example, 5 bytes into a 4-char array at index 0 throws before any
		// char is written.
		if (chars.length - charIndex < byteCount)
			throw new ArgumentException("charIndex");

		// remaining-- > 0 tests and then decrements, so the body runs exactly byteCount times and
		// not at all when byteCount is zero.
		for (int remaining = byteCount; remaining-- > 0; ++charIndex, ++byteIndex)
			chars[charIndex] = decodeByte(bytes[byteIndex]);

		return byteCount;
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (index < 0 || index > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		if (count < 0 || count > bytes.length - index)
			throw new ArgumentOutOfRangeException("count");

		return count;
	}

	protected abstract byte encodeChar(char c);

	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if (charCount < 0 || charCount > chars.length - charIndex)
			throw new ArgumentOutOfRangeException("charCount");
		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		// This is the same one-to-one room check as in decode. All checks run before the loop, so
		// a failing call leaves bytes untouched.
		if (bytes.length - byteIndex < charCount)
			throw new ArgumentException("byteIndex");

		for (int remaining = charCount; remaining-- > 0; ++byteIndex, ++charIndex)
			bytes[byteIndex] = encodeChar(chars[charIndex]);

		return charCount;
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount");
		else
			return byteCount;
	}

	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if (count < 0 || count > chars.length - index)
			throw new ArgumentOutOfRangeException("charCount");

		// The preceding check ensures count ≤ chars.length − index, so this yields count.
		return Math.min(chars.length - index, count);
	}

	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0)
			throw new ArgumentOutOfRangeException("charCount");
		else
			return charCount + 1;
	}
}
