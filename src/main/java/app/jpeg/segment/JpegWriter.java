/*
 * The byte writer JPEG-LS segments write themselves to: single bytes, 16-bit values high byte
 * first, and byte ranges, all passed on to a ByteSink.
 */
package app.jpeg.segment;

import app.file.ByteSink;

public class JpegWriter {
    private final ByteSink sink;

    public JpegWriter(ByteSink sink) {
        this.sink = sink;
    }

    /** The sink everything is written to. */
    public ByteSink getSink() {
        return sink;
    }

    public void writeByte(byte value) {
        sink.writeByte(value);
    }

    /** Writes the low 16 bits of value, high byte first. */
    public void writeShort(int value) {
        sink.writeShort(value);
    }

    public void writeBytes(byte[] data, int offset, int count) {
        sink.write(data, offset, count);
    }
}
