/*
 * Block visitor that takes one sample from the pixel cursor on each visit and hands it, together
 * with the byte stream, to the Fixed32Writer for encoding.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

final class SampleForwarder implements BlockVisitor {
    private Fixed32Writer writer;

    SampleForwarder(Fixed32Writer fixed32Writer) {
        this.writer = fixed32Writer;
    }

    @Override // app.image.stream.BlockIterator.BlockVisitor
    public final void visit(PixelCursor pixelCursor, ByteStream byteStream) {
        this.writer.writePixel(pixelCursor.readSample(), byteStream);
    }
}
