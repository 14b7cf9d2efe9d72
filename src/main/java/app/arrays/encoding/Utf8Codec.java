/*
 * The UTF-8 code page (65001). With emitBom its preamble is the byte order mark EF BB BF; with
 * throwOnInvalid, bytes that are not UTF-8 throw instead of becoming U+FFFD.
 */
package app.arrays.encoding;

import app.codec.singlebyte.RecordBasedCodec;

public class Utf8Codec extends RecordBasedCodec {

	private final boolean emitBom;

	public Utf8Codec(boolean emitBom) {
		this(emitBom, false);
	}

	public Utf8Codec(boolean emitBom, boolean throwOnInvalid) {
		super(65001);
		this.emitBom = emitBom;
		if (throwOnInvalid)
			setHandlers(null, new NoReplacement());
	}

	@Override
	public byte[] getPreamble() {
		return emitBom ? new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF } : new byte[0];
	}
}
