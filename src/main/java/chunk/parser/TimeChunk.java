/*
 * Decodes a body of at least seven bytes into a DateTime. The body holds a 2-byte year and then
 * single bytes for month, day, hour, minute and second.
 */
package chunk.parser;

import app.lib.core.internal.failures.IoFailure;
import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import app.geometry.ByteConverter;
import app.array2.DateTime;
import app.array2.StringUtils2;

public class TimeChunk extends PngChunk {
	@Override
	public int chunkType() {
		return 1950960965;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		//[SECTION] Read the tIME chunk body.

		app.png.chunk.TimeChunk result = new app.png.chunk.TimeChunk();

		// A shorter body fails with its length in the message, while a longer one is read whole
		// and bytes past the seventh are ignored.
		if (length < 7) {
			throw new IoFailure(StringUtils2.formatInvariant("Failed to read the tIME chunk data. Invalid chunk length = {0}", Integer.valueOf(length)));
		}

		byte[] bytes = new byte[length];

		source.read(bytes, 0, length);

		int year = ByteConverter.readUnsignedShort(bytes, 0);
		byte month = bytes[2];
		byte day = bytes[3];
		byte hour = bytes[4];
		byte minute = bytes[5];
		byte second = bytes[6];

		// The masks keep each field unsigned, so a byte of -1 becomes 255.
		result.setTime(new DateTime(year & 0xFFFF, month & 0xFF, day & 0xFF, hour & 0xFF, minute & 0xFF, second & 0xFF));

		return result;
	}
}
