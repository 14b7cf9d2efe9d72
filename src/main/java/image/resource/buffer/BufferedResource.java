/*
 * Supplies SubStream readers over a replaceable ByteStream, falling back to one shared NullStream
 * when no stream is given.
 */
package image.resource.buffer;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ReaderFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Creates readers over a byte stream.
 */
public final class BufferedResource extends ReaderFactory {

	/**
	 * A single shared instance; createReader recognizes it by reference.
	 */
	private static final ByteStream NULL_STREAM = new NullStream();

	private ByteStream stream;

	private final boolean buffered;

	public BufferedResource() {
		this.stream = BufferedResource.NULL_STREAM;

		this.buffered = false;
	}

	public BufferedResource(ByteStream stream) {
		this(stream, false);
	}

	public BufferedResource(ByteStream stream, boolean buffered) {
		this.stream = stream;
		this.buffered = buffered;
	}

	/** 
	 * Whether the reader is buffered.
	 */
	public final boolean isBuffered() {
		return this.buffered;
	}

	/**
	 * Creates a {@link SubStream} object for this image resource.
	 * 
	 * @return The image data reader.
	 */
	@Override
	public final SubStream createReader() {
		// buffered is final and set by the constructor; the shared null stream is never read
		// buffered.
		return new SubStream(this.stream, this.stream != NULL_STREAM && this.buffered);
	}

	/**
	 * Gets the stream for this resource.
	 */
	public final ByteStream getStream() {
		return this.stream;
	}

	public final void setStream(ByteStream value) {
		this.stream = value;
	}

	/**
	 * The stream for this resource, as getStream gives it.
	 */
	public final ByteStream getData() {
		return this.stream;
	}

	/**
	 * The stream for this resource, as getStream gives it.
	 */
	public final ByteStream toByteStream() {
		return this.stream;
	}
}
