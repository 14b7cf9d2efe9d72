/*
 * Decodes ISO-2022-JP text, whose escape sequences switch between ASCII, the JIS X 0201 katakana
 * and the JIS X 0208 double-byte set. A subclass says which escape sequences it knows through
 * isEscapeSequence, which is offered each byte of a possible sequence in turn; the bytes are held
 * while they still form a known prefix, and a complete sequence selects its set. Held bytes that
 * turn out to be no known sequence are written as they are. In JIS X 0208 the bytes pair up, and
 * each pair is decoded through the Java runtime's ISO-2022-JP charset; a JIS X 0201 byte 0x21..0x5F
 * is the half-width katakana U+FF61..U+FF9F. Control bytes and space pass through in every set. The
 * set, the held bytes and a waiting first byte of a pair carry over between calls; a flush writes
 * what is held, a lone first byte as '?', and starts again in ASCII.
 */
package app.charset.singlebyte;

import java.nio.charset.Charset;

import app.encoding.Decoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

abstract class BitmapImage extends Decoder {

	/**
	 * The character sets an escape sequence can select.
	 */
	enum CharsetType {
		ASCII, JIS_X_0201, JIS_X_0208
	}

	private static final Charset ISO_2022_JP = Charset.forName("ISO-2022-JP");
	private static final byte ESC = 0x1B;

	private CharsetType charset = CharsetType.ASCII;
	/**
	 * The longest known sequence, ESC $ ( D, is complete at its fourth byte, so at most three are
	 * held.
	 */
	private final byte[] escape = new byte[4];
	private int escapeCount = 0;
	private boolean hasLead = false;
	private byte lead;

	/**
	 * Whether value, coming after the pos bytes of data, still forms a known escape sequence or its
	 * start. When it completes one, dbcsEsc[0] is set and shift[0] names the set selected.
	 */
	protected abstract boolean isEscapeSequence(byte[] data, int pos, byte value, boolean[] dbcsEsc, CharsetType[] shift);

	@Override
	public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
	}

	@Override
	public final int getCharCount(byte[] bytes, int index, int count) {
		return getCharCount(bytes, index, count, false);
	}

	/**
	 * Counts by decoding into a scratch array, so the held state moves on as it does in getChars.
	 */
	@Override
	public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (index < 0 || index > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		if (count < 0 || count > bytes.length - index)
			throw new ArgumentOutOfRangeException("count");
		return getChars(bytes, index, count, new char[count + escape.length], 0, flush);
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

		boolean[] dbcsEsc = new boolean[1];
		CharsetType[] shift = new CharsetType[1];
		int pos = charIndex;
		for (int i = byteIndex; i < byteIndex + byteCount; i++) {
			byte b = bytes[i];
			if (escapeCount > 0) {
				if (isEscapeSequence(escape, escapeCount, b, dbcsEsc, shift)) {
					if (dbcsEsc[0])
						select(shift[0]);
					else
						escape[escapeCount++] = b;
					continue;
				}
				pos = writeEscape(chars, pos);
			}
			if (b == ESC && isEscapeSequence(escape, 0, b, dbcsEsc, shift)) {
				escape[escapeCount++] = b;
				continue;
			}
			pos = decodeByte(b, chars, pos);
		}

		if (flush) {
			pos = writeEscape(chars, pos);
			if (hasLead)
				chars[pos++] = '?';
			reset();
		}
		return pos - charIndex;
	}

	private void select(CharsetType type) {
		charset = type;
		escapeCount = 0;
		hasLead = false;
	}

	// Held bytes that form no known sequence are text as they stand.
	private int writeEscape(char[] chars, int pos) {
		for (int i = 0; i < escapeCount; i++)
			chars[pos++] = (char) escape[i];
		escapeCount = 0;
		return pos;
	}

	private int decodeByte(byte b, char[] chars, int pos) {
		int value = b & 0xFF;
		if (value <= 0x20) {
			if (hasLead) {
				chars[pos++] = '?';
				hasLead = false;
			}
			chars[pos++] = (char) value;
			return pos;
		}
		if (value >= 0x7F) {
			chars[pos++] = value == 0x7F ? (char) value : '?';
			return pos;
		}
		switch (charset) {
			case JIS_X_0201:
				chars[pos++] = value <= 0x5F ? (char) (0xFF61 + value - 0x21) : '?';
				break;
			case JIS_X_0208:
				if (!hasLead) {
					lead = b;
					hasLead = true;
				} else {
					chars[pos++] = decodePair(lead, b);
					hasLead = false;
				}
				break;
			default:
				chars[pos++] = (char) value;
		}
		return pos;
	}

	private static char decodePair(byte first, byte second) {
		String s = new String(new byte[] { ESC, '$', 'B', first, second }, ISO_2022_JP);
		return s.length() == 1 && s.charAt(0) != '\uFFFD' ? s.charAt(0) : '?';
	}

	@Override
	public void reset() {
		super.reset();
		charset = CharsetType.ASCII;
		escapeCount = 0;
		hasLead = false;
	}
}
