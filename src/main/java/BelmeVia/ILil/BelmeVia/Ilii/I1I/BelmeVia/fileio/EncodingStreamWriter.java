/*
 * Turns written characters into encoded bytes on an AsyncStream using a two-stage buffer. Writes
 * first fill charBuffer and advance charCount; flushCharBuffer encodes those chars into
 * byteBuffer, and flushByteBuffer sends byteBuffer to the stream, putting the encoding's preamble
 * ahead of the first bytes. charCount and byteCount are the fill levels these helpers share, and
 * each helper resets its own count after draining. flush runs both stages and then flushes the
 * stream, and autoFlush makes every public write do the same before returning.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ObjectDisposedException;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.arrays.encoding.CodePage;

/**
 * Encoding-based stream writer.
 *
 */
public class EncodingStreamWriter extends TextWriter {

    // ================================================================================================
    // Constants.
    // ================================================================================================
    /**
     * Represents a default buffer size..
     */
    static final int defaultBufferSize = 1024;
    /**
     * Represents a default minimum buffer size.
     */
    static final int minBufferSize = 256;
    /**
     * Specifies a default stream writer.
     */
    public static EncodingStreamWriter defaultWriter = new EncodingStreamWriter(
            AsyncStream.defaultStream, CodePage.getDefaultEncoding(), 1);
    // ================================================================================================
    // Instance Fields.
    // ================================================================================================

    private boolean autoFlush;
    /**
     * Set only by release; once true, ensureOpen makes every write and flush throw
     * ObjectDisposedException.
     */
    private boolean closed;
    private char[] charBuffer;
    private byte[] byteBuffer;
    private CodePage encoding;
    /**
     * Number of characters waiting in charBuffer, kept between 0 and charBuffer.length.
     */
    private int charCount;
    private int byteCount;
    private AsyncStream stream;
    /**
     * True once a preamble has been written, or when init found the stream already holding data,
     * so the preamble goes out at most once.
     */
    private boolean preambleWritten;

    // ================================================================================================
    // Constructors.
    // ================================================================================================

    public EncodingStreamWriter(final AsyncStream stream) {
        this(stream, CodePage.getDefaultEncoding(), defaultBufferSize);
    }


    public EncodingStreamWriter(final AsyncStream stream, final CodePage encoding) {
        this(stream, encoding, defaultBufferSize);
    }

    public EncodingStreamWriter(final AsyncStream stream, final CodePage encoding, final int bufferSize) {
        super();
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        if (encoding == null) {
            throw new NullArgumentException("encoding");
        }
        // Any positive size is accepted, but init raises sizes below 256 to 256, so the default
        // writer's size of 1 becomes 256.
        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize");
        }
        // A stream that cannot be written is rejected at construction rather than at the first
        // flush.
        if (!stream.canWrite()) {
            throw new OutOfRangeException("Can not write to stream");
        }
        this.stream = stream;
        init(encoding, bufferSize);
    }
    /**
     * Copies count characters in chunks that fit the free space in charBuffer, encoding the
     * buffered chars whenever it fills; with 250 of 256 slots used and count 10, it copies 6,
     * flushes, then copies 4. Offsets are doubled because the copy counts bytes, so character
     * index 3 becomes byte offset 6.
     */
    private void writeChars(final char[] buffer, final int index, final int count) {
        int rem = count;
        int idx = index;

        while (rem > 0) {
            int len = charBuffer.length - charCount;

            if (len == 0) {
                flushCharBuffer();
                len = charBuffer.length;
            }
            if (len > rem) {
                len = rem;
            }
            // chars are copied as bytes, two per char
            BufferHelper.copy(
                SystemArray.wrapVector(buffer), 
                idx << 1, 
                SystemArray.wrapVector(charBuffer), 
                charCount << 1, 
                len << 1);
            rem -= len;
            idx += len;
            charCount += len;
        }
    }

    private void flushCharBuffer() {
        // Pending bytes are sent first, so byteCount is 0 when encoding starts and the whole
        // byteBuffer is free.
        if (byteCount > 0) {
            flushByteBuffer();
        }
        if (charCount > 0) {
            int len = encoding.encodeInto(charBuffer, 0, charCount, byteBuffer, byteCount);

            byteCount += len;
            charCount = 0;
        }
    }

    private void flushByteBuffer() {
        // The preamble goes out only with the first non-empty batch of bytes, so a writer that
        // never emits bytes never writes one.
        if (!preambleWritten && (byteCount > 0)) {
            byte[] preamble = encoding.getPreamble();

            if (preamble.length > 0) {
                stream.write(preamble, 0, preamble.length);
            }
            preambleWritten = true;
        }
        stream.write(byteBuffer, 0, byteCount);
        byteCount = 0;
    }
    private void init(final CodePage encoding, final int bufferSize) {
        this.encoding = encoding;
        byteCount = 0;
        charCount = 0;
        int len = Math.max(bufferSize, minBufferSize);
        charBuffer = new char[len];
        // Sized to the maximum byte count the encoding reports for a full charBuffer, which
        // flushCharBuffer relies on when it encodes all pending chars in one call.
        byteBuffer = new byte[encoding.getMaxByteCount(len)];
        // a stream that already holds data gets no preamble
        if (stream.canSeek() && (stream.getLength() > 0L)) {
            preambleWritten = true;
        }
    }

    private void ensureOpen() {
        if (closed == true) {
            throw new ObjectDisposedException("StreamWriter");
        }
    }



    @Override
    protected final void release(final boolean disposing) {
        // A failure from flush is held so that the stream still gets closed; the first exception,
        // from flush or otherwise from closeStream, is rethrown after the fields are cleared.
        RuntimeException exception = null;
        if (!closed && disposing && (stream != null)) {
            try {
                flush();
            } catch (final RuntimeException ex) {
                exception = ex;
            }
            closed = true;
            try {
                stream.closeStream();
            } catch (final RuntimeException ex) {
                if (exception == null) {
                    exception = ex;
                }
            }
        }
        // The fields are cleared even when disposing is false or the writer was already closed, so
        // getStream returns null afterward.
        stream = null;
        byteBuffer = null;
        encoding = null;
        charBuffer = null;
        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public void close() {
        this.release(true);
    }



    @Override
    public void writeString(final String str) {
        ensureOpen();
        // A null string writes nothing, but autoFlush still flushes below.
        if (str != null) {
            int len = str.length();
            int idx = 0;

            while (len > 0) {
                int chunk = charBuffer.length - charCount;

                if (chunk == 0) {
                    flushCharBuffer();
                    chunk = charBuffer.length;
                }
                if (chunk > len) {
                    chunk = len;
                }
                for (int j = 0; j < chunk; j++) {
                    charBuffer[charCount + j] = str.charAt(j + idx);
                }
                len -= chunk;
                idx += chunk;
                charCount += chunk;
            }
        }
        if (this.autoFlush) {
            this.flush();
        }
    }
    @Override
    public CodePage getCodePage() {
        return encoding;
    }



    @Override
    public void flush() {
        ensureOpen();
        // The stream is flushed only when bytes were actually pending, so a flush with nothing
        // buffered never reaches the stream.
        flushCharBuffer();
        if (byteCount > 0) {
            flushByteBuffer();
            stream.flush();
        }
    }

    @Override
    public void writeChars(final char[] buffer) {
        this.ensureOpen();
        if (buffer != null) {
            this.writeChars(buffer, 0, buffer.length);
        }
        if (this.autoFlush) {
            this.flush();
        }
    }

    @Override
    public void writeChar(final char value) {
        ensureOpen();
        // A full char buffer is encoded before the new char is stored, so charCount never passes
        // the buffer length.
        if (charCount >= charBuffer.length) {
            flushCharBuffer();
        }
        charBuffer[charCount++] = value;
        if (this.autoFlush) {
            this.flush();
        }
    }

    @Override
    public void writeRange(final char[] buffer, final int index, final int count) {
        // Arguments are checked before ensureOpen, so bad arguments on a closed writer report the
        // argument error first.
        if (buffer == null) {
            throw new NullArgumentException("buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        if (index > buffer.length - count) {
            throw new OutOfRangeException("index + count > buffer.Length");
        }
        ensureOpen();
        writeChars(buffer, index, count);
        if (this.autoFlush) {
            this.flush();
        }
    }

    public void setAutoFlush(final boolean value) {
        autoFlush = value;
        // Turning autoFlush on flushes pending text at once, which throws if the writer is already
        // closed.
        if (value) {
            flush();
        }
    }

    public AsyncStream getStream() {
        return stream;
    }
}
