/*
 * Reads the body as a run of 2-byte values into a ShortArrayChunk.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.ShortArrayChunk;

final class HistChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1749635924;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the hIST chunk body.

		ShortArrayChunk result = new ShortArrayChunk();

		// There is one value per two bytes, so an odd length such as 7 gives 3 values and leaves
		// the last byte for readChunk to skip.
		result.setValues(new int[length / 2]);

		for (int i = 0; i < (length / 2); i++) {
			result.getValues()[i] = source.readShort();
		}

		return result;
	}
}
