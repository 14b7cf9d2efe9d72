/*
 * Copies the whole body, length bytes, unchanged into a RawChunk; a zero length gives an empty
 * array.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.RawChunk;

final class TransparencyChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1951551059;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the tRNS chunk body.

		RawChunk result = new RawChunk();

		result.setData(new byte[length]);
		source.read(result.getData(), 0, (result.getData()).length);

		return result;
	}
}
