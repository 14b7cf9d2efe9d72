/*
 * Reads the eight-byte TIFF file header from a stream: the byte-order mark ("II" or "MM") and the
 * version number in that byte order, 42 for classic TIFF and 43 for BigTIFF. isTiff reads from the
 * stream's current position and puts the position back afterwards, so the stream can still be
 * opened by a loader. Closing the reader drops its stream but leaves the stream itself open.
 */
package image.frame2;

import app.file.ByteStream;

public class TiffHeaderReader {
	private ByteStream stream;

	public TiffHeaderReader(ByteStream stream) {
		this.stream = stream;
	}

	/** True when the stream starts with a TIFF or BigTIFF header. */
	public boolean isTiff() {
		if (stream == null) {
			return false;
		}
		long position = stream.getPosition();
		try {
			byte[] header = new byte[4];
			int total = 0;
			while (total < header.length) {
				int read = stream.readBytes(header, total, header.length - total);
				if (read <= 0) {
					return false;
				}
				total += read;
			}
			int version;
			if (header[0] == 'I' && header[1] == 'I') {
				version = (header[2] & 0xFF) | (header[3] & 0xFF) << 8;
			} else if (header[0] == 'M' && header[1] == 'M') {
				version = (header[2] & 0xFF) << 8 | (header[3] & 0xFF);
			} else {
				return false;
			}
			return version == 42 || version == 43;
		} finally {
			stream.setPosition(position);
		}
	}

	public void close() {
		stream = null;
	}
}
