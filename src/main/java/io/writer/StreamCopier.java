/*
 * Moves bytes between the application's ByteStream and ByteSink types and java.io streams in 64
 * KiB chunks. readAll and readInto fill a new or given sink and rewind it to position 0 so callers
 * read from the start. copyFrom writes from a chosen position and then puts the source back at its
 * old position. readBytes takes a shortcut for ByteArrayInputStream by wrapping its internal array
 * through reflection, and caches the Field in a static that all callers share.
 */
package io.writer;

import app.errors.io.FontSet;
import app.file.ByteSink;
import app.file.ByteStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Objects;

public class StreamCopier {

	private static Field bufferField;

	public static void writeTo(AbstractStreamWriter writer) {
		writer.writeAll();
	}

	public static ByteSink readAll(ByteStream source) {
		Objects.requireNonNull(source, "srcStream");

		ByteSink sink = new ByteSink();
		byte[] buffer = new byte[65536];
		int read;

		// Any result of zero or below ends the loop.
		while ((read = source.readBytes(buffer, 0, 65536)) > 0) {
			sink.write(buffer, 0, read);
		}

		sink.setPosition(0);
		return sink;
	}

	public static ByteSink readBytes(InputStream stream) {
		ByteSink sink = null;
		if (stream instanceof ByteArrayInputStream) 
			sink = getBufferBytes(stream);
		
		if (sink == null) {
			int size = 0;
			try {
				// available() only sizes the sink's initial capacity; an IOException leaves the
				// size at 0 and the full read still runs.
				size = stream.available();
			} catch (IOException e) {
			}

			sink = new ByteSink(size);
			readInto(stream, sink);
		}
		return sink;
	}

	public static void copyFrom(ByteStream source, OutputStream target, long position) {
		Objects.requireNonNull(source, "srcStream");
		Objects.requireNonNull(target, "dstStream");

		long oldPos = source.position2();
		source.setPosition(position);

		byte[] buffer = new byte[65536];
		int read;

		while ((read = source.readBytes(buffer, 0, 65536)) != 0) {
			try {
				target.write(buffer, 0, read);
			} catch (IOException e) {
				throw new FontSet("exception", e);
			}
		}

		// This line runs only when every write succeeds; a failed write leaves the source
		// at its advanced position.
		source.setPosition(oldPos);
	}

	public static void copyAll(ByteStream source, OutputStream target) {
		copyFrom(source, target, 0);
	}

	// Wraps the backing array of a ByteArrayInputStream without copying; returns null if it cannot be read.
	private static ByteSink getBufferBytes(InputStream stream) {
	
		try {			
			if (bufferField == null) {
				// The Field is looked up on the first stream's class and reused for all later
				// calls.
				bufferField = stream.getClass().getDeclaredField("buf");
				bufferField.setAccessible(true);
			}

			byte[] bytes = (byte[]) bufferField.get(stream);
			Field posField = ByteArrayInputStream.class.getDeclaredField("pos");
			posField.setAccessible(true);
			int offset = posField.getInt(stream);
			int count = stream.available();
			// Example: a stream at pos 70 with available() of 30 gives a sink over offset 70 and
			// length 30.
			return new ByteSink(bytes, offset, count);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (IOException e) {
		} catch (RuntimeException e) {
		} 
		
		return null;
	}

	public static void readInto(InputStream stream, ByteSink sink) {
		Objects.requireNonNull(stream, "srcStream");
		Objects.requireNonNull(sink, "srcStream");

		byte[] buffer = new byte[65536];
		int read;

		while (true) {
			try {
				if ((read = stream.read(buffer, 0, 65536)) <= 0)
					break;
			} catch (IOException e) {
				throw new FontSet("exception", e);
			}

			sink.write(buffer, 0, read);
		}

		sink.setPosition(0);
	}

}
