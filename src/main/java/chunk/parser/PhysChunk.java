package chunk.parser;

import app.imaging.lib.core.formats.common.binary.ByteStream;
import app.png.chunk.Chunk;
import app.imaging.lib.core.formats.common.chunks.PixelDimensionsChunk;

final class PhysChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1883789683;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the pHYs chunk body.

		PixelDimensionsChunk result = new PixelDimensionsChunk();

		result.setWidth(source.readInt());
		result.setHeight(source.readInt());
		result.setBitDepth(source.readByte());

		return result;
	}
}
