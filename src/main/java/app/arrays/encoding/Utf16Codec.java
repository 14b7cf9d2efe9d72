/*
 * The UTF-16 code pages: 1201 big-endian, 1200 little-endian. With a byte order mark the preamble
 * is FE FF or FF FE.
 */
package app.arrays.encoding;

import app.codec.singlebyte.RecordBasedCodec;

public class Utf16Codec extends RecordBasedCodec {

	private final boolean bigEndian;
	private final boolean byteOrderMark;

	public Utf16Codec(boolean bigEndian, boolean byteOrderMark) {
		super(bigEndian ? 1201 : 1200);
		this.bigEndian = bigEndian;
		this.byteOrderMark = byteOrderMark;
	}

	@Override
	public byte[] getPreamble() {
		if (!byteOrderMark)
			return new byte[0];
		return bigEndian ? new byte[] { (byte) 0xFE, (byte) 0xFF } : new byte[] { (byte) 0xFF, (byte) 0xFE };
	}
}
