/*
 * Decodes bytes into chars, with the two-byte table taken from CodePage.eucCn. Bytes below 0x80
 * map to the same code point, 0x80 and 0xFF map to fixed chars, and bytes 0x81..0xFE start a pair
 * that is looked up in byteToCharTable. A pending lead byte carries over between calls until a
 * trail byte arrives or a flush writes '?' in its place. getCharCount counts by running a full
 * decode into a scratch array, so it reads the same pending state as a real decode, then restores it.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class SingleByteDecoder extends Decoder {
	private CodePage table = CodePage.eucCn;
	private boolean hasPending = false;
	private byte pendingByte;

	@Override
	public final int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
		return getChars(bytes, index, count, chars, charIndex, false);
	}
	
	@Override
	public final int getCharCount(byte[] bytes, int index, int count) {
		return getCharCount(bytes, index, count, false);
	}
	
	@Override
	public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		if(bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if(index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException("index");
		}
		if(count < 0 || count > bytes.length - index) {
			throw new ArgumentOutOfRangeException("count");
		}
		
		// Counting decodes for real into a throwaway buffer, then puts the pending lead back as
		// it was, so the next call sees the same state.
		char[] emptyArray = new char[count + 1];
		boolean savedPending = hasPending;
		byte savedByte = pendingByte;
		int result = this.getChars(bytes, index, count, emptyArray, 0, flush);
		hasPending = savedPending;
		pendingByte = savedByte;
		return result;
	}
	
	@Override
	public final int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex,
            boolean flush) {
		if(bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if(chars == null) {
			throw new ArgumentNullException("chars");
		}
		if(index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex");
		}
		if(count < 0 || index + count > bytes.length) {
			throw new ArgumentOutOfRangeException("byteCount");
		}
		if(charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex");
		}
		
		int cCounter = charIndex;
		while(count-- > 0) {
			byte abyte = bytes[index++];
			if(hasPending) {
				// e.g. pending 0xB0 followed by 0xA1 gives table index 0xB0A1; the trail byte is
				// used whatever its value.
				int bytePair = ((int)pendingByte & 0xFF) << 8 | ((int)abyte & 0xFF);
				chars[cCounter++] = (char)table.byteToCharTable[bytePair];
				hasPending = false;
			} else {
				int nByte = (int)abyte & 0xFF;
				// Only 129..254 start a pair; 128 and 255 are handled in the single-byte branch
				// below.
				if(nByte > 128 && nByte < 255) {
					hasPending = true;
					pendingByte = abyte;
				} else {
					if(nByte < 128)
						chars[cCounter++] = (char)nByte;
					else if(nByte == 128)
						chars[cCounter++] = (char)0x20AC;
					else if(nByte == 255)
						chars[cCounter++] = (char)0xF8F5;
					else
						chars[cCounter++] = '?';
				}
			}
		}
		
		if(flush) {
			if(hasPending) {
				chars[cCounter++] = '?';
			}
			// After a flush no lead stays pending for the next call.
			this.reset();
		}
		
		// The number of chars written by this call only, not their end position.
		return cCounter - charIndex;
	}
	
	@Override
	public final void reset() {
		super.reset();
		hasPending = false;
	}
};
