/*
 * The stream of one exchange over a connection of the code's own engine (NameMap): either the
 * request side, which sends the request's headers and then its
 * body (setHeadersAsync, writeRequestAsync) and starts the reading of the response once, or the
 * body of the response, read from the connection. FixedSizeException force-closes the
 * connection, as an aborted request does.
 */
package app.http.codec;

import app.file.ByteStream;
import psd.error.NotSupportedException;

final class WriteOperation extends ByteStream {
	private long position;

	/** The engine's connection, and the request this exchange sends. */
	NameMap connection;
	NegotiationRequest outbound;
	/** Set once the reading of the response has started. */
	boolean registered;
	/** Set once the whole request has been written. */
	boolean finished;
	private boolean headersSent;
	/** The response this stream reads, on the engine's connection. */
	private RequestState data;
	private long length = -1;

	/**
	 * The request side of an exchange over the engine's connection.
	 */
	WriteOperation(NameMap connection, NegotiationRequest request) {
		this.connection = connection;
		this.outbound = request;
	}

	/**
	 * The body of the response data, read from the engine's connection.
	 */
	WriteOperation(NameMap connection, RequestState data) {
		this(connection, data.getBody());
		this.data = data;
		this.registered = true;
		this.finished = true;
		String contentLength = data.handler.getHeader("Content-Length");
		try {
			this.length = contentLength == null ? -1 : Long.parseLong(contentLength.trim());
		} catch (NumberFormatException e) {
			this.length = -1;
		}
	}

	/**
	 * Sends the request's headers, once; a request with a body sends them only when setInternalLength
	 * says its length is known. The reading of the response starts once they are sent. callback
	 * gets the outcome.
	 */
	final void setHeadersAsync(boolean setInternalLength, AbstractResultHandler callback) {
		ParameterAnnotationFilter result = new ParameterAnnotationFilter(new CompletionListener(callback), null);
		if (headersSent || (outbound.hasRequestBody() && !setInternalLength)) {
			result.complete(true);
			return;
		}
		headersSent = true;
		RuntimeException error = null;
		try {
			byte[] headers = outbound.getRequestHeaders();
			connection.write(outbound, headers, 0, headers.length);
			if (!outbound.hasRequestBody()) {
				finished = true;
			}
			if (!registered) {
				registered = true;
				NameMap.register(connection);
			}
		} catch (RuntimeException e) {
			error = e;
		}
		result.complete(false, error);
	}

	/**
	 * Sends the headers with the length of the request's body and then the body; result ends when
	 * it is written.
	 */
	final void writeRequestAsync(ParameterAnnotationFilter result) {
		byte[] bytes = outbound.getRequestBody();
		setHeadersAsync(true, new ResponseWriteCallback(this, result, bytes.length, bytes));
	}

	/**
	 * Closes the connection at once; later reads fail.
	 */
	final void FixedSizeException() {
		connection.abandon(data);
	}

	@Override
	public int readBytes(byte[] buffer, int offset, int count) {
		if (data == null) {
			throw new NotSupportedException();
		}
		int n = connection.read(data, buffer, offset, count);
		if (n <= 0) {
			return 0;
		}
		position += n;
		return n;
	}

	@Override
	public boolean canRead() {
		return data != null;
	}

	@Override
	public boolean canWrite() {
		return false;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int loc) {
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value) {
		throw new NotSupportedException();
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		throw new NotSupportedException();
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		if (data != null) {
			connection.closeBody(data);
		}
		super.close();
	}
}
