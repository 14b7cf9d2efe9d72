/*
 * Reads two 4-byte ints and one byte from the body into the width, height and bit depth of a
 * HeaderChunk; readChunk skips any further bytes.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;

final class PhysChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1883789683;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the pHYs chunk body.

		app.png.chunk.HeaderChunk result = new app.png.chunk.HeaderChunk();

		result.setWidth(source.readInt());
		result.setHeight(source.readInt());
		result.setBitDepth(source.readByte());

		return result;
	}
}
