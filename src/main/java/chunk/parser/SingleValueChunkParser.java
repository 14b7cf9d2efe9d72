/*
 * Parses a chunk body as one integer read with readInt, returned wrapped in a new IntChunk.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.IntChunk;

final class SingleValueChunkParser extends PngChunk {
	SingleValueChunkParser() {
		
	}

	@Override
	public final int chunkType() {
		return 0x67414d41;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		var gammaChunk = new IntChunk();
		gammaChunk.setValue(stream.readInt());

		return gammaChunk;
	}
}
