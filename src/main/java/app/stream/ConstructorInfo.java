/*
 * The compressor or decompressor behind ZlibStream and RawFilter. It wraps a ByteStream and a
 * java.util.zip engine: mode 0 compresses what is written and passes the result on to the wrapped
 * stream, mode 1 reads compressed bytes from the wrapped stream and hands out the inflated data.
 * The flavor picks the format: 1950 is the zlib format (header and checksum), 1951 raw deflate
 * data. Closing finishes the compressed data and closes the wrapped stream unless leaveOpen was
 * given.
 */
package app.stream;

import app.file.ByteStream;
import pdf.writer.PagedByteStream;
import psd.error.InvalidOperationException;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

final class ConstructorInfo {
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Counts what went into and came out of the deflater or the inflater.
     */
    static final class Engine {
        private final Deflater deflater;
        private final Inflater inflater;

        Engine(Deflater deflater, Inflater inflater) {
            this.deflater = deflater;
            this.inflater = inflater;
        }

        long totalIn() {
            return this.deflater != null ? this.deflater.getBytesRead() : this.inflater.getBytesRead();
        }

        long totalOut() {
            return this.deflater != null ? this.deflater.getBytesWritten() : this.inflater.getBytesWritten();
        }
    }

    final ByteStream stream;
    final int mode;
    final Engine engine;
    private final boolean leaveOpen;
    private final byte[] buffer = new byte[BUFFER_SIZE];
    private boolean finished;
    private boolean closed;

    ConstructorInfo(ByteStream stream, int mode, int level, int flavor, boolean leaveOpen) {
        this.stream = stream;
        this.mode = mode;
        this.leaveOpen = leaveOpen;
        boolean raw = flavor == 1951;
        if (mode == 0) {
            this.engine = new Engine(new Deflater(level, raw), null);
        } else {
            this.engine = new Engine(null, new Inflater(raw));
        }
    }

    private Deflater deflater() {
        if (this.engine.deflater == null) {
            throw new InvalidOperationException("The stream was opened for decompression.");
        }
        return this.engine.deflater;
    }

    private Inflater inflater() {
        if (this.engine.inflater == null) {
            throw new InvalidOperationException("The stream was opened for compression.");
        }
        return this.engine.inflater;
    }

    // Passes on whatever the deflater has ready, using the given flush mode.
    private void drain(int flushMode) {
        Deflater deflater = deflater();
        int n;
        while ((n = deflater.deflate(this.buffer, 0, this.buffer.length, flushMode)) > 0) {
            this.stream.write(this.buffer, 0, n);
        }
    }

    void write(byte[] data, int offset, int count) {
        Deflater deflater = deflater();
        if (count == 0) {
            return;
        }
        deflater.setInput(data, offset, count);
        while (!deflater.needsInput()) {
            drain(Deflater.NO_FLUSH);
        }
    }

    /**
     * Compresses count bytes of buffer from offset on; the position of buffer is left as it was.
     */
    void process(PagedByteStream input, int offset, int count) {
        long saved = input.position2();
        try {
            input.setPosition(offset);
            byte[] chunk = new byte[Math.min(Math.max(count, 0), BUFFER_SIZE)];
            int remaining = count;
            int read;
            while (remaining > 0 && (read = input.readBytes(chunk, 0, Math.min(remaining, chunk.length))) > 0) {
                write(chunk, 0, read);
                remaining -= read;
            }
        } finally {
            input.setPosition(saved);
        }
    }

    int readBytes(byte[] data, int offset, int count) {
        Inflater inflater = inflater();
        int total = 0;
        try {
            while (total < count && !inflater.finished()) {
                if (inflater.needsInput()) {
                    int read = this.stream.readBytes(this.buffer, 0, this.buffer.length);
                    if (read <= 0) {
                        // The compressed data ends early: hand out what was inflated so far.
                        break;
                    }
                    inflater.setInput(this.buffer, 0, read);
                }
                int n = inflater.inflate(data, offset + total, count - total);
                if (n == 0 && inflater.needsDictionary()) {
                    throw new FormatException("A preset dictionary is not supported.");
                }
                total += n;
            }
        } catch (DataFormatException e) {
            throw new FormatException("Bad compressed data: " + e.getMessage());
        }
        return total;
    }

    void flush() {
        if (this.mode == 0) {
            drain(Deflater.SYNC_FLUSH);
        }
        this.stream.flush();
    }

    // Ends the compressed data; later writes are not possible.
    void finish() {
        if (this.mode == 0 && !this.finished) {
            Deflater deflater = deflater();
            deflater.finish();
            while (!deflater.finished()) {
                drain(Deflater.NO_FLUSH);
            }
            this.finished = true;
        }
    }

    void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            finish();
        } finally {
            if (this.engine.deflater != null) {
                this.engine.deflater.end();
            } else {
                this.engine.inflater.end();
            }
            if (!this.leaveOpen) {
                this.stream.close();
            }
        }
    }

    /**
     * Inflates a whole array in the zlib format; the type names the stream class asking, which is
     * always ZlibStream.
     */
    static byte[] inflate(byte[] data, Object type) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length * 2 + 16);
            byte[] chunk = new byte[BUFFER_SIZE];
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new FormatException("Bad compressed data: " + e.getMessage());
        } finally {
            inflater.end();
        }
    }

    /**
     * Deflates a whole array into the zlib format at the default level 6; the type names the
     * stream class asking, which is always ZlibStream.
     */
    static byte[] deflate(byte[] data, Object type) {
        Deflater deflater = new Deflater(6);
        try {
            deflater.setInput(data);
            deflater.finish();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length / 2 + 64);
            byte[] chunk = new byte[BUFFER_SIZE];
            while (!deflater.finished()) {
                int n = deflater.deflate(chunk);
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}
