/*
 * Supplies a FontSet built with 0xDEB2, whose encoder and decoder are both constructed with byte
 * 74.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;

public class GlyphId extends FontSet {
	public GlyphId() {
		super(0xDEB2);
	}

	@Override
	public Encoder getEncoder() {
		return new CodecOptions((byte) 74);
	}

	@Override
	public Decoder getDecoder() {
		return new ByteCharDecoder((byte) 74);
	}
}
