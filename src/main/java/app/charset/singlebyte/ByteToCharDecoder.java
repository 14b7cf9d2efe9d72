/*
 * Decodes EUC-JP (code page 51932) through the Java runtime's EUC-JP charset. Bytes that end a
 * call in the middle of a multi-byte code are held back and joined with the next call's bytes, so
 * a code split across two buffers still decodes; a flush decodes what is held as the end of the
 * input and resets. Bytes the charset cannot decode become U+FFFD. getCharCount counts by decoding
 * into a scratch array, so it moves the held bytes on just as getChars does. A subclass that
 * decodes through another charset passes it to the protected constructor and may rewrite each
 * decoded char in convert.
 */
package app.charset.singlebyte;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import app.encoding.Decoder;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

class ByteToCharDecoder extends Decoder {
	private final CharsetDecoder decoder;
	/**
	 * The start of a code the last call could not finish; empty when nothing is held.
	 */
	private byte[] held = new byte[0];

	ByteToCharDecoder() {
		this(Charset.forName("EUC-JP"));
	}

	protected ByteToCharDecoder(Charset charset) {
		decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	/**
	 * The char written for one decoded char; unchanged here.
	 */
	protected char convert(char c) {
		return c;
	}

	@Override
	public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
	}

	@Override
	public final int getCharCount(byte[] bytes, int index, int count) {
		return getCharCount(bytes, index, count, false);
	}

	@Override
	public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (index < 0 || index > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		if (count < 0 || count > bytes.length - index)
			throw new ArgumentOutOfRangeException("count");
		// Held bytes and the spare char for a flush need room beside one char per byte.
		return getChars(bytes, index, count, new char[held.length + count + 1], 0, flush);
	}

	@Override
	public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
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

		ByteBuffer in = ByteBuffer.allocate(held.length + byteCount);
		in.put(held).put(bytes, byteIndex, byteCount).flip();
		CharBuffer out = CharBuffer.wrap(chars, charIndex, chars.length - charIndex);
		boolean full = decoder.decode(in, out, flush).isOverflow();
		if (flush && !full)
			full = decoder.flush(out).isOverflow();
		if (full)
			throw new ArgumentException("chars");

		held = new byte[in.remaining()];
		in.get(held);
		if (flush)
			reset();

		int end = out.position();
		for (int i = charIndex; i < end; i++)
			chars[i] = convert(chars[i]);
		return end - charIndex;
	}

	@Override
	public void reset() {
		super.reset();
		decoder.reset();
		held = new byte[0];
	}
}
