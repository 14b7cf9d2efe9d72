/*
 * Block visitor that turns one eight-byte group from the byte stream into four 16-bit samples on
 * the pixel cursor.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

/**
 * Reads four 16-bit little-endian samples and writes them with the first three channels reversed.
 */
final class LittleEndianReader implements BlockVisitor {
    LittleEndianReader(BasePixelConverter owner) {
    }

    @Override // app.image.stream.BlockIterator.BlockVisitor
    public final void visit(PixelCursor pixelCursor, ByteStream byteStream) {
        // Masking with 255 keeps each byte in 0..255, so a negative byte cannot spread sign bits
        // into the combined sample.
        int b0 = byteStream.readByte() & 255;
        int b1 = byteStream.readByte() & 255;
        int b2 = byteStream.readByte() & 255;
        int b3 = byteStream.readByte() & 255;
        int b4 = byteStream.readByte() & 255;
        int b5 = byteStream.readByte() & 255;
        int b6 = byteStream.readByte() & 255;
        int b7 = byteStream.readByte() & 255;
        // For example, bytes 01 02 03 04 05 06 07 08 produce the samples 0x0605, 0x0403, 0x0201
        // and 0x0807, in that order.
        pixelCursor.writeSample((b5 << 8) | b4);
        pixelCursor.writeSample((b3 << 8) | b2);
        pixelCursor.writeSample((b1 << 8) | b0);
        pixelCursor.writeSample((b7 << 8) | b6);
    }
}
