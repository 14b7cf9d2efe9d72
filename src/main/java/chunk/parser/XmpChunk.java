/*
 * Reads the body into memory and returns null unless its first 17 bytes decode to the expected
 * keyword. The fields after the keyword are read in a fixed order.
 */
package chunk.parser;

import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.encoding.TextCodec;
import app.binary.codec.StreamStringCodec;
import app.file.ByteSink;

public class XmpChunk extends PngChunk {
	@Override
	public int chunkType() {
		return 1767135348;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		StreamStringCodec streamCodec = new StreamStringCodec(TextCodec.defaultEncoding());

		//[SECTION] Read the iTXt chunk body.

		int dataLength = this.length;
		byte[] bytes = new byte[dataLength];
		source.read(bytes, 0, dataLength);

		app.file.ByteStream input = new ByteSink(bytes);

		try {
			String keyword = streamCodec.readString(input, 17);
			if (!"XML:com.adobe.xmp".equals(keyword)) {
				return null;
			}

			app.png.chunk.XmpChunk result = new app.png.chunk.XmpChunk();
			// One byte after the keyword is skipped, then come the flag, the method and two more
			// bytes, 22 bytes before the XML in all.
			streamCodec.readBytes(input, 1);

			result.setCompressionFlag(streamCodec.readBytes(input, 1)[0]);
			result.setCompressionMethod(streamCodec.readBytes(input, 1)[0]);
			streamCodec.readBytes(input, 2);
			// The rest of the body is the XML, so a 100-byte body gives 100 - 17 - 5 = 78 bytes.
			result.setXml(streamCodec.readString(input, (dataLength - 17) - 5));

			return result;
		} finally {
			// Runs on every exit from the try, including the early null return.
			input.dispose();
		}
	}
}
