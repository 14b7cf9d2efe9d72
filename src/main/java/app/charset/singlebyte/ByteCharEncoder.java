/*
 * Encodes one ISCII script through the Java runtime's ISCII charset, which writes the Devanagari
 * code. The ISCII code is the same for every script and Unicode lays the Indic blocks out in its
 * order, so a char of the script's block is moved to the same place in the Devanagari block before
 * it is encoded. The script is given by its ISCII script code, the byte that follows ATR in an
 * ISCII text ('B' Devanagari through 'K' Gurmukhi). Chars of another Indic script, and chars the
 * charset cannot encode, become '?'. No state is kept between calls, so flush only resets.
 */
package app.charset.singlebyte;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import app.encoding.Encoder;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class ByteCharEncoder extends Encoder {
	static final int DEVANAGARI = 0x0900;
	/**
	 * The Indic blocks run from Devanagari up to the end of the Malayalam block.
	 */
	private static final int INDIC_END = 0x0D80;

	/**
	 * The first char of the Unicode block of an ISCII script code.
	 */
	static int scriptBlock(byte script) {
		switch (script) {
			case 'B': return 0x0900; // Devanagari
			case 'C': return 0x0980; // Bengali
			case 'D': return 0x0B80; // Tamil
			case 'E': return 0x0C00; // Telugu
			case 'F': return 0x0980; // Assamese, written in the Bengali block
			case 'G': return 0x0B00; // Oriya
			case 'H': return 0x0C80; // Kannada
			case 'I': return 0x0D00; // Malayalam
			case 'J': return 0x0A80; // Gujarati
			case 'K': return 0x0A00; // Gurmukhi
			default: throw new ArgumentOutOfRangeException("script");
		}
	}

	/**
	 * Whether c lies in the 128-char block at block, leaving out the two dandas that every script
	 * takes from the Devanagari block.
	 */
	static boolean isScriptChar(char c, int block) {
		return c >= block && c < block + 0x80 && !isDanda(c);
	}

	private static boolean isDanda(char c) {
		return c == '\u0964' || c == '\u0965';
	}

	private final CharsetEncoder encoder = Charset.forName("x-ISCII91").newEncoder()
			.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	private final int block;

	ByteCharEncoder(byte script) {
		block = scriptBlock(script);
	}

	private byte[] encode(char[] chars, int index, int count) {
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if (count < 0 || count > chars.length - index)
			throw new ArgumentOutOfRangeException("charCount");

		char[] moved = new char[count];
		for (int i = 0; i < count; i++) {
			char c = chars[index + i];
			if (isScriptChar(c, block))
				c = (char) (c - block + DEVANAGARI);
			else if (c >= DEVANAGARI && c < INDIC_END && !isDanda(c))
				c = '?';
			moved[i] = c;
		}
		try {
			ByteBuffer out = encoder.reset().encode(CharBuffer.wrap(moved));
			byte[] bytes = new byte[out.remaining()];
			out.get(bytes);
			return bytes;
		} catch (CharacterCodingException e) {
			// REPLACE is set for both kinds of error, so the charset reports none
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final int getByteCount(char[] chars, int index, int count, boolean flush) {
		if (flush)
			reset();
		return encode(chars, index, count).length;
	}

	@Override
	public final int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		byte[] encoded = encode(chars, charIndex, charCount);
		if (encoded.length > bytes.length - byteIndex)
			throw new ArgumentException("bytes");
		System.arraycopy(encoded, 0, bytes, byteIndex, encoded.length);
		if (flush)
			reset();
		return encoded.length;
	}
}
