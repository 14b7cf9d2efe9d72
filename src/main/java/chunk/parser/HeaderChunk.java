/*
 * Parses a fixed 13-byte header body into a SampleInfoChunk and rejects any other length with
 * IoFailure.
 */
package chunk.parser;

import app.lib.core.internal.failures.IoFailure;
import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.png.chunk.SampleInfoChunk;

final class HeaderChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1229472850;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the IHDR chunk body.

		SampleInfoChunk result = new SampleInfoChunk();

		// Two 4-byte ints plus five single bytes make the required 13.
		if (length != 13) {
			throw new IoFailure("Corrupted image header.");
		}
		// Masking with 0xFFFFFFFFL keeps the value unsigned, so an int read as -1 becomes
		// 4294967295.
		result.setSerial(source.readInt() & 0xFFFFFFFFL);
		result.setTicks(source.readInt() & 0xFFFFFFFFL);
		result.setFormat((byte) source.readByte());
		result.setCount(source.readByte());
		result.setScale((byte) source.readByte());
		result.setOffset((byte) source.readByte());
		result.setMode((byte) source.readByte());

		return result;
	}
}
