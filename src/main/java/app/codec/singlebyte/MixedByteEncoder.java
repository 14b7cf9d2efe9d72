/*
 * Encodes chars to one or two bytes each and decodes them back, using the CodeTable from getTable
 * and the lead-byte flags from leadByteFlags, which subclasses supply. charToBytes holds a high and
 * a low byte per char, and a zero high byte means the char takes one byte. codeToChar is indexed
 * either by a single byte or by a lead and trail byte joined. The write methods don't check for
 * room in the destination, so callers size it first with the count methods.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CodePage;

abstract class MixedByteEncoder extends CodePage {

	public MixedByteEncoder(int codepage) {
		super(codepage);
	}

	abstract CodeTable getTable();

	@Override
	public int getMaxByteCount(int charCount) {
		if(charCount < 0)
			throw new ArgumentOutOfRangeException("charCount");
		return charCount * 2;
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		if(byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount");

		return byteCount;
	}

	@Override
	public int getByteCount(char[] chars, int charIndex, int charCount) {
		if (chars == null)
			throw new NullArgumentException("chars");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("index");
		if (charCount < 0 || charIndex + charCount > chars.length)
			throw new ArgumentOutOfRangeException("count");

		int byteCount = 0;
		CodeTable table = this.getTable();
		while (charCount-- > 0) {
			char c = chars[charIndex++];
			// This is the same zero-high-byte test as encodeInto, so the total equals what
			// encodeInto writes for this range.
			if (table.charToBytes[c * 2] == 0)
				byteCount += 1;
			else
				byteCount += 2;
		}
		return byteCount;
	}

	@Override
	public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
		if (bytes == null)
			throw new NullArgumentException("bytes");
		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		if (byteCount < 0 || byteIndex + byteCount > bytes.length)
			throw new ArgumentOutOfRangeException("count");

		return getDecoder().decode(bytes, byteIndex, byteCount, true);
	}

	/**
	 * Indexed by unsigned byte value 0..255, so it needs 256 entries; true marks a byte that
	 * starts a two-byte pair.
	 */
	abstract boolean[] leadByteFlags();

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		int charEndIndex = charIndex + charCount;
		int byteStartIndex = byteIndex;
		CodeTable table = this.getTable();

		for (; charIndex < charEndIndex; ++charIndex) {
			char c = chars[charIndex];
			byte hi = table.charToBytes[c * 2];
			byte lo = table.charToBytes[c * 2 + 1];

			// a zero high byte marks a single-byte character
			if (hi != 0)
				bytes[byteIndex++] = hi;
			bytes[byteIndex++] = lo;
		}

		return byteIndex - byteStartIndex;
	}

	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {

		if (bytes == null)
			throw new NullArgumentException("bytes");
		if (chars == null)
			throw new NullArgumentException("chars");

		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		if (byteCount < 0 || byteIndex + byteCount > bytes.length)
			throw new ArgumentOutOfRangeException("byteCount");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");

		int charStartIndex = charIndex;
		boolean waitingForSecondByte = false;
		byte firstByte = 0;
		int secondByte;
		boolean[] leadBytes = this.leadByteFlags();

		int byteEndIndex = byteIndex + byteCount;
		for (; byteIndex < byteEndIndex; ++byteIndex) {
			if (!waitingForSecondByte) {
				firstByte = bytes[byteIndex];
				// The & 0xFF turns the signed byte into 0..255; without it a byte above 0x7F would
				// give a negative index.
				if (leadBytes[firstByte & 0xFF]) {
					waitingForSecondByte = true;
					continue;
				}
				chars[charIndex++] = this.getTable().codeToChar[firstByte & 0xFF];
			} else {
				// The pair forms a 16-bit index, e.g. lead 0x88 and trail 0x9F give 0x889F, so
				// codeToChar must cover all 65536 values.
				secondByte = (firstByte & 0xff) << 8 | (bytes[byteIndex] & 0xff);
				chars[charIndex++] = this.getTable().codeToChar[secondByte];
				waitingForSecondByte = false;
			}
		}

		// a lead byte left without its trail byte is decoded on its own
		if (waitingForSecondByte) {
			chars[charIndex++] = this.getTable().codeToChar[firstByte & 0xFF];
		}

		return charIndex - charStartIndex;
	}
}
