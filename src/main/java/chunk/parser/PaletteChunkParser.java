/*
 * Reads eight integers from the chunk body and groups them in pairs as the white point, red, green
 * and blue points of a new ChromaticityChunk.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.ChromaticityChunk;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

final class PaletteChunkParser extends PngChunk {
	PaletteChunkParser() {
		
	}

	@Override
	public final int chunkType() {
		return 0x6348524d;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		var chunk = new ChromaticityChunk();
		// Java evaluates arguments left to right, so the first integer of each pair becomes the
		// first Point2 coordinate.
		chunk.appendWhitePoint(new Point2(stream.readInt(), stream.readInt()));
		chunk.appendRed(new Point2(stream.readInt(), stream.readInt()));
		chunk.appendGreen(new Point2(stream.readInt(), stream.readInt()));
		chunk.appendBlue(new Point2(stream.readInt(), stream.readInt()));

		return chunk;
	}
}
