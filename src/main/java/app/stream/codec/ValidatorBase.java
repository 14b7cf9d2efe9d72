/*
 * Base of the codestream decoders that Jp2Decoder hands out: a StreamDecoder that can also check
 * a read context against its window (checkWindow) and decode a whole codestream in one call
 * (validate). getDouble is that one call: it reads the header from the window into buffers[0]
 * and, when that succeeds, decodes the samples of every component.
 */
package app.stream.codec;

import codec.factory.StreamDecoder;

public abstract class ValidatorBase extends StreamDecoder {

	public abstract boolean validate(ChunkWindow scope, ReadContext state, DecodedImage[] buffers);

	public abstract boolean checkWindow(ReadContext state, ChunkWindow window);

	protected final boolean getDouble(ChunkWindow scope, ReadContext state, DecodedImage[] buffers) {
		if (!this.checkWindow(state, scope)) {
			return false;
		}
		return this.readHeader(scope, this.getHeader(), buffers)
				&& this.decodeImage(this.getHeader(), scope, buffers);
	}
}
