/*
 * Buffers a subclass's output in memory through writeContent, then copies the whole buffer to the
 * target stream from position 0.
 */
package io.writer;

import app.file.ByteSink;
import app.file.ByteStream;

import java.io.OutputStream;

public abstract class AbstractStreamWriter {

	private OutputStream output;

	public AbstractStreamWriter(OutputStream stream) {
		this.output = stream;
	}

	public void writeAll() {
		ByteStream buffer = new ByteSink();
		try {
			this.writeContent(buffer);
			StreamCopier.copyAll(buffer, this.output);
		} finally {
			buffer.close();
			// The target is dropped even on failure, so a second writeAll call fails the null
			// check in copyFrom.
			this.output = null;
		}
	}

	public abstract void writeContent(ByteStream buffer);

}
