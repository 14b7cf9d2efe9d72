/*
 * Encodes chars to one or two bytes each using CodePage.eucJp's charToByteTable, which holds a
 * two-byte entry for every UTF-16 code unit. An entry with a zero first byte writes only its
 * second byte; otherwise both bytes are written in order. getByteCount counts by encoding into a
 * scratch buffer, and a flush calls reset after the chars are written.
 */
package app.charset.singlebyte;

import app.encoding.Encoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class TileFilter extends Encoder {
	private CodePage table = CodePage.eucJp;

	@Override
	public final int getByteCount(char[] chars, int index, int count, boolean flush) {
		// Each char writes at most two bytes, so 2 * count + 2 bytes is enough for any input.
		byte[] enc = new byte[2 * count + 2];
		return getBytes(chars, index, count, enc, 0, flush);
	}

	@Override
	public final int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex,
            boolean flush) {
		if(chars == null) {
			throw new ArgumentNullException("chars");
		}
		if(bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if(charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex");
		}
		if(charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentOutOfRangeException("charCount");
		}
		if(byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex");
		}
		
		int cCounter = charIndex;
		int bCounter = byteIndex;
		int uCharUtf16 = 0;
		
		while(cCounter < charIndex + charCount) {
			// Entries are two bytes per char, so char 0x3042 reads positions 0x6084 and 0x6085.
			uCharUtf16 = chars[cCounter++];
			// Each char has a two-byte entry; a zero first byte means a single-byte code
			byte left = table.charToByteTable[uCharUtf16 << 1],
					right = table.charToByteTable[(uCharUtf16 << 1) + 1];
			// e.g. left 0 and right 0x41 write the single byte 0x41; any nonzero left writes two
			// bytes.
			byte[] entry = (left != 0) ? new byte[] { left, right } : new byte[] { right };
			for(byte b : entry) {
				bytes[bCounter++] = b;
			}
		};
		
		if(flush) {
			reset();
		}
		
		// The number of bytes written by this call.
		return bCounter - byteIndex;
	}
}
