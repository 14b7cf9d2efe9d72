/*
 * Sets up process-wide console text I/O once, when the class is first initialized: two
 * auto-flushing writers over System.out and a line reader over System.in. Each of these is built
 * on a ByteStream adapter nested here. The static printing methods all write through outSink,
 * while errorSink is reachable only through its getter. PrintStreamSink only writes and
 * InputStreamSink only reads; in both, seek and the length and position setters throw
 * NotSupportedException.
 */
package app.array2;

import app.encoding.TextCodec;
import app.file.ByteStream;
import app.file.LineReader;
import app.file.StreamWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import psd.error.NotSupportedException;

/**
 * Process-wide console sinks: two auto-flushing TextWriter instances over
 * standard output and a reader over standard input, each backed by a
 * raw {@link PrintStream} or {@link InputStream} wrapper.
 */
public class Log2 {
	private static LineReader logger;
	private static TextWriter outSink;
	private static TextWriter errorSink;
	/**
	 * Both codecs start as TextCodec.getDefault(); the static block must stay below these
	 * declarations, because static initializers run in textual order and init would otherwise
	 * receive null codecs.
	 */
	private static TextCodec infoLevel = TextCodec.getDefault();
	private static TextCodec errorLevel = TextCodec.getDefault();
	static {
		Log2.init(infoLevel, errorLevel);
	}

	/** Writes {@code objectValue} as a line to the first stdout writer. */
	public static void log(Object objectValue) {
		outSink.writeObjectLine(objectValue);
	}

	/** Returns the second stdout TextWriter. */
	public static TextWriter getErrorSink() {
		return Log2.errorSink;
	}

	/**
	 * Creates the two stdout writers, each a {@link StreamWriter} using
	 * {@code errorCodec}, and the stdin {@link LineReader} using
	 * {@code textCodec}, and registers all three with {@link ObjectSink}.
	 */
	private static void init(TextCodec textCodec, TextCodec errorCodec) {
		// Both writers take errorCodec, the second argument, and textCodec is used only for the
		// stdin reader; auto-flush makes every write reach System.out without an explicit flush.
		StreamWriter streamWriter = new StreamWriter(Log2.newPrintStreamSink(), errorCodec);
		streamWriter.setAutoFlush(true);
		Log2.outSink = TextWriter.wrap(streamWriter);
		// errorSink is built the same way and also writes to System.out, not System.err.
		StreamWriter streamWriter2 = new StreamWriter(Log2.newPrintStreamSink(), errorCodec);
		streamWriter2.setAutoFlush(true);
		Log2.errorSink = TextWriter.wrap(streamWriter2);
		Log2.logger = new LineReader(Log2.newInputStreamSink(), textCodec);
		ObjectSink.discard(Log2.outSink);
		ObjectSink.discard(Log2.errorSink);
		ObjectSink.discard(Log2.logger);
	}

	/** Formatted line to stdout; falls back to a plain line if {@code objectArray} is null. */
	public static void printf(String formatText, Object... objectArray) {
		// The varargs array is null only when a caller passes null explicitly; formatText is then
		// written verbatim with no format processing.
		if (objectArray == null) {
			Log2.outSink.writeLine(formatText);
			return;
		}
		Log2.outSink.printfLine(formatText, objectArray);
	}

	/** Formatted warning line, written as printf writes it. */
	public static void warn(String formatText, Object... objectArray) {
		printf(formatText, objectArray);
	}

	/** Emits a plain line to stdout. */
	public static void print(String text) {
		Log2.outSink.writeLine(text);
	}

	/** Returns a new {@link ByteStream} backed by {@link System#out}. */
	public static ByteStream newPrintStreamSink() {
		// The byte argument only selects the package-private constructor and is otherwise ignored;
		// each call creates a new adapter over the same System.out.
		return new PrintStreamSink(System.out, (byte)0);
	}

	/** Returns a new {@link ByteStream} backed by {@link System#in}. */
	public static ByteStream newInputStreamSink() {
		// Same pattern as newPrintStreamSink, over System.in.
		return new InputStreamSink(System.in, (byte)0);
	}

	/**
	 * Write-only ByteStream adapter: write and flush forward to the wrapped PrintStream, reading
	 * and positioning throw NotSupportedException, and length3 and position2 return fixed values.
	 */
	static final class PrintStreamSink extends ByteStream {
		private PrintStream stream;

		PrintStreamSink(PrintStream printStream, byte by) {
			this(printStream);
		}

		private PrintStreamSink(PrintStream printStream) {
			this.stream = printStream;
		}

		@Override
		public final void setLength(long newLength) {
			throw new NotSupportedException();
		}

		@Override
		public final void flush() {
			this.stream.flush();
		}

		@Override
		public final boolean canWrite() {
			return true;
		}

		@Override
		public final long length3() {
			return 0x0L;
		}

		@Override
		public final void write(byte[] byArray, int n, int n2) {
			this.stream.write(byArray, n, n2);
		}

		@Override
		public final long seek(long l, int n) {
			throw new NotSupportedException();
		}

		@Override
		public final boolean canSeek() {
			return true;
		}

		@Override
		public final int readBytes(byte[] byArray, int n, int n2) {
			throw new NotSupportedException();
		}

		@Override
		public final long position2() {
			return 0x1L;
		}

		@Override
		public final boolean canRead() {
			return false;
		}

		@Override
		public final void setPosition(long newPosition) {
			throw new NotSupportedException();
		}
	}

	/**
	 * Read-only counterpart: readBytes forwards to the InputStream, while writing, flushing,
	 * seeking and setting the length or position throw NotSupportedException.
	 */
	static final class InputStreamSink extends ByteStream {
		private InputStream stream;

		InputStreamSink(InputStream inputStream, byte by) {
			this(inputStream);
		}

		private InputStreamSink(InputStream inputStream) {
			this.stream = inputStream;
		}

		@Override
		public final void setLength(long newLength) {
			throw new NotSupportedException();
		}

		@Override
		public final void flush() {
			throw new NotSupportedException();
		}

		@Override
		public final boolean canWrite() {
			return false;
		}

		@Override
		public final long length3() {
			return 0x0L;
		}

		@Override
		public final void write(byte[] byArray, int n, int n2) {
			throw new NotSupportedException();
		}

		@Override
		public final long seek(long l, int n) {
			throw new NotSupportedException();
		}

		@Override
		public final boolean canSeek() {
			return false;
		}

		@Override
		public final int readBytes(byte[] byArray, int n, int n2) {
			try {
				// Returns the number of bytes read, or -1 at end of stream as InputStream.read
				// defines; an IOException is rethrown wrapped in a RuntimeException because this
				// override declares no checked exceptions.
				return this.stream.read(byArray, n, n2);
			} catch (IOException iOException) {
				throw new RuntimeException(iOException);
			}
		}

		@Override
		public final long position2() {
			return 0x0L;
		}

		@Override
		public final boolean canRead() {
			return true;
		}

		@Override
		public final void setPosition(long newPosition) {
			throw new NotSupportedException();
		}
	}
}
