/*
 * Supplies a codec built with 0xDEB2, whose encoder and decoder are both constructed with byte
 * 74.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;

public class GlyphId extends AbstractCharset {
	public GlyphId() {
		super(0xDEB2);
	}

	@Override
	public Encoder newEncoder() {
		return new ByteCharEncoder((byte) 74);
	}

	@Override
	public Decoder newDecoder() {
		return new ByteCharDecoder((byte) 74);
	}
}
