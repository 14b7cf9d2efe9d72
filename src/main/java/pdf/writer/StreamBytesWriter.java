/*
 * Writes bytes to the delegate stream through a CcittFaxEncoder set to depth 1, uncompressed and
 * unflipped, using the offset, scale and length fixed at construction.
 */
package pdf.writer;

import app.file.ByteStream;

final class StreamBytesWriter extends ReadOnlyStream {

    private final int offset;
    private final float scale;
    private final int length;

    StreamBytesWriter(ByteStream delegate, int offset, float scale, int length) {
        super(delegate);
        this.offset = offset;
        this.scale = scale;
        this.length = length;
    }

    @Override
    public final void write(byte[] stream, int appendLength, int append) {
        CcittFaxEncoder conv = new CcittFaxEncoder();
        conv.setDepth(1);
        conv.setCompressed(false);
        conv.setFlipped(false);
        // Only the array argument is used; the two int parameters are ignored in favour of the
        // stored values.
        conv.writeRows(stream, this.offset, this.scale, this.length, this.delegate);
    }
}
