/*
 * Flate (zlib) encoder for stream data. Each write compresses the given bytes as one complete zlib
 * stream into the wrapped output, so the data of a PDF stream is handed over in a single write,
 * as the content and image writers do.
 */
package pdf.writer;

import app.file.ByteStream;

import java.util.zip.Deflater;

final class BufferStream extends ReadOnlyStream {

	BufferStream(ByteStream output) {
		super(output);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
		try {
			deflater.setInput(buffer, offset, count);
			deflater.finish();
			byte[] chunk = new byte[8192];
			while (!deflater.finished()) {
				int produced = deflater.deflate(chunk);
				if (produced > 0) {
					this.delegate.write(chunk, 0, produced);
				}
			}
		} finally {
			deflater.end();
		}
	}
}
