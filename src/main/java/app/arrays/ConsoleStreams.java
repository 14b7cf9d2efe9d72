/*
 * Sets up console I/O once, when the class loads. The static initializer builds two auto-flushing
 * text writers over the platform standard output and one text reader over System.in, and keeps
 * them in static fields that writeText uses. Each stream is wrapped in a one-way AsyncStream
 * adapter: InputStreamWrapper only reads and OutputStreamWrapper only writes and flushes. Stream
 * operations an adapter does not serve throw UnsupportedMethodException.
 */
package app.arrays;

import app.arrays.encoding.CodePage;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Connects the process's standard input and output to the text reader and
 * writers used for console I/O.
 */
public class ConsoleStreams {
    private static BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FontParseError consoleWriter;
    private static BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter outputWriter;
    private static BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter errorWriter;
    /**
     * The two encoding fields must be declared above the static block, because static initializers
     * run in textual order; if the block came first, setUpStreams would receive null encodings.
     */
    private static CodePage stdoutBuffer = CodePage.getDefault();
    private static CodePage stderrBuffer = CodePage.getDefault();

    static {
        // Runs on the first use of the class, so outputWriter is set before any writeText call
        // unless this setup throws.
        setUpStreams(stdoutBuffer, stderrBuffer);
    }

    /**
     * Each call makes a new wrapper, so the two writers get separate wrapper objects that share
     * the same underlying print stream.
     */
    public static AsyncStream createOutputStream() {
        return new OutputStreamWrapper(System.out);
    }

    // Both writers use the second encoding; the reader uses the first.
    private static void setUpStreams(CodePage stdoutEncoding, CodePage stderrEncoding) {
        BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter writerA =
                new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter(createOutputStream(), stderrEncoding);
        writerA.setAutoFlush(true);
        outputWriter = BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter.wrap(writerA);

        BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter writerB =
                new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter(createOutputStream(), stderrEncoding);
        writerB.setAutoFlush(true);
        errorWriter = BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter.wrap(writerB);

        consoleWriter = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader(
                createInputStream(), stdoutEncoding);

        // NoOpSink.consume has an empty body, so these three calls change no state.
        NoOpSink.consume(outputWriter);
        NoOpSink.consume(errorWriter);
        NoOpSink.consume(consoleWriter);
    }

    public static AsyncStream createInputStream() {
        return new InputStreamWrapper(System.in);
    }

    /**
     * Hands the string to the writer built in setUpStreams; a write failure surfaces from that
     * writer, not from here.
     */
    public static void writeText(String value) {
        outputWriter.writeString(value);
    }

    /**
     * Read-only adapter over an InputStream; it reports no length, position 0 and no seeking.
     */
    static final class InputStreamWrapper extends AsyncStream {
        private InputStream in;

        private InputStreamWrapper(InputStream in) {
            this.in = in;
        }

        @Override
        public final void setLength(long value) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final void flush() {
            throw new UnsupportedMethodException();
        }

        @Override
        public final boolean canWrite() {
            return false;
        }

        /**
         * Returns whatever InputStream.read returns, including -1 at end of stream; an IOException
         * is rethrown unchecked with the original exception as its cause.
         */
        @Override
        public final int read(byte[] buffer, int offset, int count) {
            try {
                return in.read(buffer, offset, count);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final boolean canSeek() {
            return false;
        }

        @Override
        public final long getLength() {
            return 0;
        }

        @Override
        public final long getPosition() {
            return 0;
        }

        @Override
        public final boolean canRead() {
            return true;
        }

        @Override
        public final void write(byte[] buffer, int offset, int count) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final long seek(long offset, int origin) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final void setPosition(long position) {
            throw new UnsupportedMethodException();
        }
    }

    /**
     * Write-only adapter over a PrintStream; reading, seeking and resizing throw.
     */
    static final class OutputStreamWrapper extends AsyncStream {
        private PrintStream out;

        private OutputStreamWrapper(PrintStream out) {
            this.out = out;
        }

        @Override
        public final void setLength(long value) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final void flush() {
            out.flush();
        }

        @Override
        public final boolean canWrite() {
            return true;
        }

        @Override
        public final int read(byte[] buffer, int offset, int count) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final boolean canSeek() {
            return true;
        }

        @Override
        public final long getLength() {
            return 1;
        }

        @Override
        public final long getPosition() {
            return 0;
        }

        @Override
        public final boolean canRead() {
            return false;
        }

        /**
         * PrintStream.write does not throw IOException, so no wrapping is needed here, unlike the
         * input adapter's read.
         */
        @Override
        public final void write(byte[] buffer, int offset, int count) {
            out.write(buffer, offset, count);
        }

        @Override
        public final long seek(long offset, int origin) {
            throw new UnsupportedMethodException();
        }

        @Override
        public final void setPosition(long position) {
            throw new UnsupportedMethodException();
        }
    }
}
