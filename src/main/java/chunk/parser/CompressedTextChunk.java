/*
 * Yields an empty TextChunk without reading the body, which readChunk then skips past.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.TextChunk;

final class CompressedTextChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 2052348020;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		return new TextChunk();
	}
}
