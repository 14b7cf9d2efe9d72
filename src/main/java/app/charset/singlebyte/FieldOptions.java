/*
 * Turns bytes into chars across repeated calls, carrying a shift mode and up to three pending
 * bytes, with their provisional chars, from one call to the next. Each byte goes through the
 * getChars loop. First any full three-byte buffer is resolved, then the two-, one- and
 * zero-pending branches emit chars, extend the buffer or pair a lead byte with the current one
 * through the table. getCharCount decodes into a scratch array and then restores the shift mode and
 * pending state, so a later getChars sees them unchanged. A flush writes out what is pending and
 * resets.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Stateful decoder for a shift-out / shift-in double-byte encoding (SO = 14, SI = 15,
 * designator ESC $ ) C). Up to three bytes and their provisional chars are held back
 * until they can be resolved.
 */
final class FieldOptions extends Decoder {
	/**
	 * Indexed by a 16-bit value built from a lead byte and a trail byte; see decodeDoubleByte.
	 */
	private CodePage table = CodePage.iso2022Kr;
	/**
	 * Starts true, so a stream begins in single-byte mode; reset restores this.
	 */
	private boolean shiftedIn = true;

	/**
	 * Bytes 14 and 15 can be stored here with no matching char, and a lead/trail pair shares one
	 * char slot, so the two counts can differ.
	 */
	private byte[] pendingBytes = new byte[3];
	private char[] pendingChars = new char[3];
	private int pendingByteCount = 0;
	private int pendingCharCount = 0;

	private char decodeDoubleByte(byte firstByte, byte secondByte) {
		// Masking stops negative bytes from sign-extending: (byte)0xB0 and (byte)0xA1 give 176 <<
		// 8 | 161 = 45217, that is index 0xB0A1.
		return (char) table.byteToCharTable[((firstByte & 0xFF) << 8) | (secondByte & 0xFF)];
	}

	private static char decodeSingleByte(byte actualByte) {
		int intVal = actualByte & 0xFF;
		// Only 7-bit values map to themselves: 0x41 gives 'A', while 0xC1 gives '?'.
		return (intVal < 0x80) ? (char) intVal : '?';
	}

	@Override
	public final int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
		// Without a flush, trailing pending bytes stay held for the next call.
		return getChars(bytes, index, count, chars, charIndex, false);
	}

	@Override
	public final int getCharCount(byte[] bytes, int index, int count) {
		return getCharCount(bytes, index, count, false);
	}

	@Override
	public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException("index");
		}
		if (count < 0 || count > bytes.length - index) {
			throw new ArgumentOutOfRangeException("count");
		}
		// Returns how many chars getChars would write, using a throwaway array with room for the
		// pending chars too; the shift mode and pending buffer are restored afterwards.
		boolean savedShiftedIn = shiftedIn;
		byte[] savedPendingBytes = pendingBytes.clone();
		char[] savedPendingChars = pendingChars.clone();
		int savedPendingByteCount = pendingByteCount;
		int savedPendingCharCount = pendingCharCount;
		try {
			int written = getChars(bytes, index, count, new char[count + pendingChars.length], 0, false);
			return flush ? written + pendingCharCount : written;
		} finally {
			shiftedIn = savedShiftedIn;
			pendingBytes = savedPendingBytes;
			pendingChars = savedPendingChars;
			pendingByteCount = savedPendingByteCount;
			pendingCharCount = savedPendingCharCount;
		}
	}

	@Override
	public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex");
		}
		if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
			throw new ArgumentOutOfRangeException("byteCount");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex");
		}
		// Write cursor into chars; the result is how far it moved from charIndex.
		int i = charIndex;
		// The pending-count blocks below are separate ifs checked from 3 down to 0, so after
		// resolving three pending bytes the same current byte falls through to the branch for the
		// count that remains.
		while (byteCount-- > 0) {
			byte lastByte = bytes[byteIndex++];
			// Three bytes pending: resolve them before handling the current byte.
			if (pendingByteCount == 3) {
				if (shiftedIn) {
					// ESC $ ) C designator sequence is swallowed entirely.
					if (pendingBytes[0] == 27 && pendingBytes[1] == 36 && pendingBytes[2] == 41 && lastByte == 67) {
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
						continue;
					} else {
						// The oldest pending char always goes out; what stays depends on where a
						// later 27 sits, since it may start a new designator.
						chars[i++] = pendingChars[0];
						// Shift everything left by one so the 27 is kept at the front and can
						// still match a designator.
						if (pendingBytes[1] == 27) {
							byte[] pendingBytesTemp = new byte[3];
							System.arraycopy(pendingBytes, 1, pendingBytesTemp, 0, pendingByteCount - 1);
							char[] pendingCharsTemp = new char[3];
							System.arraycopy(pendingChars, 1, pendingCharsTemp, 0, pendingCharCount - 1);
							pendingBytes = pendingBytesTemp;
							pendingChars = pendingCharsTemp;
							pendingByteCount--;
							pendingCharCount--;
						} else if (pendingBytes[2] == 27) {
							// A pending 14 or 15 holds no char, so pendingChars[1] belongs to the
							// 27 at pendingBytes[2].
							if (pendingBytes[1] == 14 || pendingBytes[1] == 15) {
								byte[] pendingBytesTemp = new byte[3];
								pendingBytesTemp[0] = pendingBytes[2];
								char[] pendingCharsTemp = new char[3];
								pendingCharsTemp[0] = pendingChars[1];
								pendingBytes = pendingBytesTemp;
								pendingChars = pendingCharsTemp;
								pendingByteCount = 1;
								pendingCharCount = 1;
							} else {
								chars[i++] = pendingChars[1];
								byte[] pendingBytesTemp = new byte[3];
								pendingBytesTemp[0] = pendingBytes[2];
								char[] pendingCharsTemp = new char[3];
								pendingCharsTemp[0] = pendingChars[2];
								pendingBytes = pendingBytesTemp;
								pendingChars = pendingCharsTemp;
								pendingByteCount = 1;
								pendingCharCount = 1;
							}
						} else {
							// No 27 is left to keep, so every remaining provisional char is
							// emitted and the buffer is cleared.
							for (int j = 1; j < pendingCharCount; j++)
								chars[i++] = pendingChars[j];
							pendingBytes = new byte[3];
							pendingChars = new char[3];
							pendingByteCount = 0;
							pendingCharCount = 0;
						}
					}
				} else if (pendingBytes[2] == 14) {
					// Double-byte mode with a trailing SO pending: if the middle byte is 27 it and
					// the SO are kept, with only the 27's char.
					chars[i++] = pendingChars[0];
					if (pendingBytes[1] == 27) {
						byte[] pendingBytesTemp = new byte[3];
						pendingBytesTemp[0] = pendingBytes[1];
						pendingBytesTemp[1] = pendingBytes[2];
						char[] pendingCharsTemp = new char[3];
						pendingCharsTemp[0] = pendingChars[1];
						pendingBytes = pendingBytesTemp;
						pendingChars = pendingCharsTemp;
						pendingByteCount = 2;
						pendingCharCount = 1;
					} else {
						for (int j = 1; j < pendingCharCount; j++)
							chars[i++] = pendingChars[j];
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
					}
				} else if (pendingBytes[1] == 14) {
					chars[i++] = pendingChars[0];
					// Tab (9), line feed (10) and space (32) are decoded as single bytes even in
					// double-byte mode; the same rule appears in the lower branches.
					if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32) {
						chars[i++] = decodeSingleByte(pendingBytes[2]);
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
					} else if (lastByte == 27) {
						if (pendingBytes[2] == 27) {
							pendingBytes = new byte[3];
							pendingChars = new char[3];
							pendingByteCount = 0;
							pendingCharCount = 0;
							// Two escapes in a row: the buffer becomes a literal ESC char for the
							// first 27 and a '?' for the second, with both bytes kept.
							pendingChars[pendingCharCount++] = '\033';
							pendingChars[pendingCharCount++] = '?';
							pendingBytes[pendingByteCount++] = 27;
							pendingBytes[pendingByteCount++] = 27;
							continue;
						}
						chars[i++] = decodeSingleByte(pendingBytes[2]);
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
					} else if (pendingBytes[2] == 27) {
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
						pendingBytes[pendingByteCount++] = 27;
						pendingChars[pendingCharCount++] = '?';
					} else {
						// pendingBytes[2] is a lead byte and the current byte is its trail;
						// continue skips the lower branches so the trail is not handled twice.
						chars[i++] = decodeDoubleByte(pendingBytes[2], lastByte);
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
						continue;
					}
				} else if (lastByte != 27) {
					chars[i++] = pendingChars[0];
					if (pendingBytes[1] == 27) {
						byte[] bArray = new byte[3];
						System.arraycopy(pendingBytes, 1, bArray, 0, pendingByteCount - 1);
						char[] cArray = new char[3];
						System.arraycopy(pendingChars, 1, cArray, 0, pendingCharCount - 1);
						pendingBytes = bArray;
						pendingChars = cArray;
						pendingByteCount--;
						pendingCharCount--;
					} else if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32) {
						chars[i++] = decodeSingleByte(pendingBytes[2]);
						pendingBytes = new byte[3];
						pendingChars = new char[3];
						pendingByteCount = 0;
						pendingCharCount = 0;
					} else {
						// Only the last pending byte is kept as a new lead, with pendingChars[1]
						// carried over as its placeholder.
						pendingBytes = new byte[] { pendingBytes[2], 0, 0 };
						pendingChars = new char[] { pendingChars[1], '\0', '\0' };
						pendingByteCount = 1;
						pendingCharCount = 1;
					}
				} else {
					// The current byte is 27 here, so the buffer empties and the last pending byte
					// becomes '?' unless it is whitespace.
					chars[i++] = pendingChars[0];
					if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32) {
						chars[i++] = decodeSingleByte(pendingBytes[2]);
					} else {
						chars[i++] = '?';
					}
					pendingBytes = new byte[3];
					pendingChars = new char[3];
					pendingByteCount = 0;
					pendingCharCount = 0;
				}
			}
			if (pendingByteCount == 2) {
				if (shiftedIn) {
					// In single-byte mode a 14 or 15 is stored with no char, so it adds nothing at
					// flush.
					if (lastByte == 14 || lastByte == 15) {
						pendingBytes[pendingByteCount++] = lastByte;
					} else {
						pendingBytes[pendingByteCount++] = lastByte;
						pendingChars[pendingCharCount++] = decodeSingleByte(lastByte);
					}
				} else if (pendingBytes[pendingByteCount - 1] == 27) {
					if (lastByte == 27) {
						// ESC then ESC: the placeholder of the first becomes a literal ESC and the
						// second gets its own '?'.
						pendingChars[pendingCharCount - 1] = '\033';
						pendingChars[pendingCharCount++] = '?';
					} else {
						// The '?' placeholder that stood for the 27 is replaced by the table value
						// of the pair (27, current byte).
						pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[pendingByteCount - 1],
								lastByte);
					}
					pendingBytes[pendingByteCount++] = lastByte;
				} else {
					pendingBytes[pendingByteCount++] = lastByte;
					if (lastByte == 27) {
						pendingChars[pendingCharCount++] = '?';
					} else if ((lastByte == 9 || lastByte == 10 || lastByte == 32)) {
						pendingChars[pendingCharCount++] = decodeSingleByte(lastByte);
					} else if (lastByte != 14 && lastByte != 15) {
						pendingChars[pendingCharCount++] = '?';
					}
				}
			}
			if (pendingByteCount == 1) {
				if (shiftedIn) {
					if (pendingBytes[0] == 27) {
						pendingBytes[pendingByteCount++] = lastByte;
						if (lastByte != 14 && lastByte != 15) {
							pendingChars[pendingCharCount++] = decodeSingleByte(lastByte);
						}
					}
				} else if (pendingBytes[0] != 27) {
					// A held lead byte in double-byte mode combines with the current byte and is
					// emitted at once. For example, lead 0xB0 then 0xA1 gives one char from index
					// 0xB0A1.
					chars[i++] = decodeDoubleByte(pendingBytes[0], lastByte);
					pendingBytes = new byte[3];
					pendingByteCount = 0;
					pendingCharCount = 0;
					pendingChars = new char[3];
					continue;
				} else if (lastByte == 27) {
					pendingChars[pendingCharCount - 1] = '\033';
					pendingChars[pendingCharCount++] = '?';
					pendingBytes[pendingByteCount++] = lastByte;
					continue;
				} else {
					pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[pendingByteCount - 1], lastByte);
					pendingBytes[pendingByteCount++] = lastByte;
					continue;
				}
			}
			// SO switches to double-byte mode, SI back to single-byte mode.
			if (lastByte == 14) {
				// SO and SI only change the mode and emit nothing. This runs after the branches
				// above, which may already have stored the same byte as pending.
				shiftedIn = false;
			} else if (lastByte == 15) {
				shiftedIn = true;
			} else if (pendingByteCount == 0) {
				if (lastByte == 27) {
					// A 27 is held, since it may begin the four-byte designator that is dropped.
					pendingBytes[pendingByteCount++] = lastByte;
					if (shiftedIn) {
						pendingChars[pendingCharCount++] = decodeSingleByte(lastByte);
					} else {
						pendingChars[pendingCharCount++] = '?';
					}
				} else if (shiftedIn) {
					chars[i++] = decodeSingleByte(lastByte);
				} else {
					if (lastByte == 9 || lastByte == 10 || lastByte == 32) {
						chars[i++] = decodeSingleByte(lastByte);
					} else {
						// Any other byte in double-byte mode is held as a lead with a '?'
						// placeholder, so a stream that ends on it yields '?' at flush.
						pendingBytes[pendingByteCount++] = lastByte;
						pendingChars[pendingCharCount++] = '?';
					}
				}
			}
		}
		// Without flush, pending chars are neither written nor counted.
		if (flush) {
			for (int j = 0; j < pendingCharCount; j++)
				chars[i++] = pendingChars[j];
			// Clears the buffer and also returns to single-byte mode.
			reset();
		}
		return i - charIndex;
	}

	@Override
	public final void reset() {
		pendingBytes = new byte[3];
		pendingByteCount = 0;
		pendingCharCount = 0;
		shiftedIn = true;
		pendingChars = new char[3];
		// Local state is cleared before the superclass reset runs.
		super.reset();
	}
}
