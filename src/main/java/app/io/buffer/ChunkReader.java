/*
 * Reads a fixed byte range of a BinaryReader, starting at offset and spanning bytesCount bytes,
 * into one reusable buffer sized to the whole range. Each readChunk call reads at the current
 * absolute offset, advances it by the number of bytes read, and reports the outcome as a TileInfo.
 * That TileInfo's data field is the shared buffer, so its contents stay valid only until the next
 * call.
 */
package app.io.buffer;

import app.array2.MathOps;
import app.array2.NumberOps;
import app.arrays.TypeUtil;
import app.arrays2.ArrayUtils;
import app.cache.array.Allocators;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.geometry.TileInfo;
import app.io.binary.BinaryReader;

public class ChunkReader  {

	private final BinaryReader stream;
	private long offset;
	private final byte[] buffer;

	private final long endPos;

	private long position;

	public ChunkReader (BinaryReader stream, long offset,

			long bytesCount) {

		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		if (bytesCount < 0) {
			throw new ArgumentOutOfRangeException("bytesCount",

					"Must be positive number.");
		}

		this.stream = stream;
		this.offset = offset;

		// With a count of zero the shared empty array is used, so toRead is always 0 and every
		// readChunk reports status 1.
		if (bytesCount == 0) {
			buffer = ArrayUtils.EMPTY_BYTES;
		}

		else {
			buffer = (byte[]) Allocators.getAllocator(0)

					.allocateSingle(byte.class, bytesCount);
		}

		// endPos is the exclusive end of the range, and offset only moves towards it.
		endPos = this.offset + bytesCount;
	}

	public TileInfo readChunk() {

		String status;
		// 0: data read, 1: no more data, 2: read failed
		int chunkStatus = 2;
		int level = 1;

		position = 0;

		// At most the rest of the range is read, capped by the buffer length. Because the buffer
		// holds the whole range, a full first read leaves 0 remaining, and the next call reports
		// no more data.
		var toRead = (int) MathOps.minLong(buffer.length, endPos - offset);

		if (toRead > 0) {

			var bytesRead = stream.copyBytes(buffer, 0, offset, toRead);

			if (bytesRead > 0) {

				offset += bytesRead;
				position = bytesRead;
				chunkStatus = 0;
				level = 0;
				status = null;

			} else if (endPos > stream.getLength()) {

				status = TypeUtil.concatStrings("Cannot read ", NumberOps.toRadixString(toRead),

						" bytes from stream.");

			} else {

				status = TypeUtil.concatStrings("Cannot read ", NumberOps.toRadixString(toRead),

						" bytes from stream.");

				level = 0;
			}

		} else if (toRead == 0) {

			chunkStatus = 1;
			level = 0;
			status = "There is no more data to read.";

		} else {

			chunkStatus = 0;
			level = 0;
			status = null;
		}

		// The TileInfo fields carry other meanings here: height is the status code, width is the
		// byte count, data is the buffer, and message is the text. level is 1 only when nothing
		// was read and the range ends past the stream length.
		var ret = new TileInfo();
		
		ret.message = status;
		ret.height = chunkStatus;
		ret.data = buffer;
		ret.width = (int) position;
		ret.level = level;
		
		return ret;

	}

}
