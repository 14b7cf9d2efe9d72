/*
 * Base of every chunk: subclasses supply payload, and writeTo writes it framed as length, payload,
 * CRC onto a ByteStream.
 */
package app.png.chunk;

import app.codec.bitio.Crc32;
import app.codec.header.ByteStream;

public abstract class Chunk {

	public void writeTo(final ByteStream file) {
		// The payload holds the chunk type followed by the chunk data;
		// the CRC is calculated over both:
		final byte[] data = payload();
		final int crc = Crc32.computeCrc(data, data.length - 0);
		// write length of data (subtract 4 for chunk type)
		file.writeInt(data.length - 4 & 0xFFFFFFFFL);
		file.writeRange(data, 0, data.length);
		file.writeInt(crc & 0xFFFFFFFFL);
	}


	/**
	 * Returns the 4-byte chunk type followed by the chunk data.
	 */
	protected abstract byte[] payload();
}
