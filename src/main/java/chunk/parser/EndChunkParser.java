/*
 * Accepts only a chunk with no data: any nonzero inherited length fails with IoException,
 * otherwise an empty TrailerChunk is returned without reading the stream.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.errors2.IoException;
import app.png.chunk.Chunk;
import app.png.chunk.TrailerChunk;

final class EndChunkParser extends PngChunk {
	EndChunkParser() {
		
	}

	@Override
	public final int chunkType() {
		return 0x49454e44;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		if (0 != length) {
			throw new IoException("Invalid end of image marker.");
		}

		var endChunk = new TrailerChunk();

		return endChunk;
	}
}
