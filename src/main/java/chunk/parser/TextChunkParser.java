/*
 * Reads a chunk body of length bytes and splits it at the first zero byte into a keyword and a
 * text, each decoded by the shared TextCodec into a new TextChunk.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.errors2.IoException;
import app.encoding.TextCodec;
import app.png.chunk.Chunk;
import app.png.chunk.TextChunk;

final class TextChunkParser extends PngChunk {
	TextChunkParser() {
		
	}

	@Override
	public final int chunkType() {
		return 0x74455874;
	}

	@Override
	protected final Chunk parseBody(ByteStream stream) {
		var textChunk = new TextChunk();

		// keyword
		var len = length;
		// A negative inherited length cannot size the buffer, so it is rejected as corrupt.
		if (len < 0) {
			throw new IoException("Corrupt chunk.");
		}
		var values = new byte[len];

		stream.read(values, 0, len);

		// the keyword ends at the first zero byte, the text follows it
		int i;
		// For the bytes Title, 0, Hi (len 8) the loop stops at i = 5, so the keyword is bytes 0 to
		// 4 and the text is the 2 bytes from index 6.
		for (i = 0; i < len && (values[i] & 0xff) != 0; i++) {
		}

		textChunk.setKeyword(TextCodec.getInstance().decode(values, 0, i));
		textChunk.setText(TextCodec.getInstance().decode(values, Math.min(i + 1, len), Math.max(len - i - 1, 0)));
		
		return textChunk;
	}
}
