/*
 * Stores where the body starts, the stream itself and the body length, but reads none of the body.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.ProfileChunk;

final class DataChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1229209940;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the IDAT chunk body.

		ProfileChunk result = new ProfileChunk();

		// readChunk moves the stream to the block end after this returns.
		result.setTimeStamp(source.getStream().getPosition());
		result.setTable(source.getStream());
		result.setLevel(length);

		return result;
	}
}
