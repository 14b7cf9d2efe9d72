/*
 * Maps a numeric type to a codec: 0 gives DefaultCodec, 1 gives CodePageEncoding, and any other
 * value gives null, which callers must check for.
 */
package imaging.lib.engine.core.internal.common.gif;

import app.codec.impl.Codec;
import imaging.lib.engine.core.internal.common.codecs.CodePageEncoding;
import app.codec.impl.DefaultCodec;

public final class FrameDecoderFactory {
	public static Codec create(final int type) {
		Codec frameDecoder = null;
		switch (type) {
		case 0: {
			frameDecoder = new DefaultCodec();
			break;
		}
		case 1: {
			frameDecoder = new CodePageEncoding();
			break;
		}
		default: {
			frameDecoder = null;
			break;
		}
		}
		return frameDecoder;
	}
}
