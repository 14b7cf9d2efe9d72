/*
 * Chooses the chunk representation from the inherited length: one byte, one short, or three shorts
 * packed into one int; any other length fails as corrupt.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.errors2.IoException;
import app.png.chunk.ByteChunk;
import app.png.chunk.Chunk;
import app.png.chunk.ShortChunk;
import app.png.chunk.TripleByteChunk;

final class PixelDataChunkParser extends PngChunk {
	PixelDataChunkParser() {
		
	}

	@Override
	public final int chunkType() {
		return 0x624b4744;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		Chunk result;

		switch (length) {
		case 1:
			var byteChunk = new ByteChunk();
			byteChunk.setValue(stream.readByte());
			result = byteChunk;
			break;

		case 2:
			var shortChunk = new ShortChunk();
			shortChunk.setValue(stream.readShort());
			result = shortChunk;
			break;

		case 6:
			// Masking with 0xffff keeps each sample unsigned before it is shifted.
			var red = stream.readShort() & 0xffff;
			var green = stream.readShort() & 0xffff;
			var blue = stream.readShort() & 0xffff;

			var tripleByteChunk = new TripleByteChunk();
			// Shifts bind tighter than OR: red moves up 16 bits, green 8, blue stays, under a
			// fixed 0xff top byte; samples 0x12, 0x34, 0x56 give 0xff123456.
			tripleByteChunk.setValue(0xff000000
					| green << 8
					| red << 16
					| blue);

			result = tripleByteChunk;
			break;

		default:
			throw new IoException("Corrupt chunk.");
		}

		return result;
	}
}
