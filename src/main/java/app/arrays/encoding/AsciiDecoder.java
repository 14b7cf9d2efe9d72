/*
 * Converts between chars and single bytes, turning anything outside 0 to 0x7F into '?' in both
 * directions.
 */
package app.arrays.encoding;

import app.codec.singlebyte.SingleByteEncoding;

public class AsciiDecoder extends SingleByteEncoding {

	public AsciiDecoder() {
		super(20127);
	}

	@Override
	protected final byte encodeChar(final char c) {
		return c <= 0x7F ? (byte)c : (byte)'?';
	}

	@Override
	protected final char decodeByte(final byte b) {
		// The mask makes the byte unsigned, so (byte)0x80, which is -128, becomes 128 and decodes
		// to '?' rather than passing the range check.
		int value = b & 0xFF;
		return value <= 0x7F ? (char)value : '?';
	}
}
