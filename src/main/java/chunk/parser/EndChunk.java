package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;

final class EndChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1933723988;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		//[SECTION] The sBIT chunk body is not parsed.

		return null;
	}
}
