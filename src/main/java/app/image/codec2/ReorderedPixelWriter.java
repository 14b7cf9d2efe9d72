/*
 * Block visitor that reads four bytes and writes them to the pixel cursor as one packed int with
 * the first byte lowest, so bytes 01 02 03 04 become 0x04030201.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

final class ReorderedPixelWriter implements BlockVisitor {
    ReorderedPixelWriter(BasePixelConverter converter) {
    }

    @Override // app.image.stream.BlockIterator.BlockVisitor
    public final void visit(PixelCursor pixelCursor, ByteStream byteStream) {
        // Masking keeps each byte non-negative, so the OR does not fill the higher bytes with sign
        // bits.
        int b0 = byteStream.readByte() & 255;
        int b1 = byteStream.readByte() & 255;
        int b2 = byteStream.readByte() & 255;
        int b3 = byteStream.readByte() & 255;
        pixelCursor.writeSample((b3 << 24) | (b2 << 16) | (b1 << 8) | b0);
    }
}
