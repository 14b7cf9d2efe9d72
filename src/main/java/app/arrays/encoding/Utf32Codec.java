/*
 * The UTF-32 code pages: 12001 big-endian, 12000 little-endian. With a byte order mark the
 * preamble is 00 00 FE FF or FF FE 00 00.
 */
package app.arrays.encoding;

import app.codec.singlebyte.RecordBasedCodec;

public class Utf32Codec extends RecordBasedCodec {

	private final boolean bigEndian;
	private final boolean byteOrderMark;

	public Utf32Codec(boolean bigEndian, boolean byteOrderMark) {
		super(bigEndian ? 12001 : 12000);
		this.bigEndian = bigEndian;
		this.byteOrderMark = byteOrderMark;
	}

	@Override
	public byte[] getPreamble() {
		if (!byteOrderMark)
			return new byte[0];
		return bigEndian ? new byte[] { 0, 0, (byte) 0xFE, (byte) 0xFF }
				: new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 0 };
	}
}
