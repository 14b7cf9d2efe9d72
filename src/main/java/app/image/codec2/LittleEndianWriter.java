/*
 * Block visitor that takes four samples from the pixel cursor and packs them into eight bytes, the
 * inverse of LittleEndianReader's layout.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

/**
 * Writes four samples as 16-bit little-endian values with the first three channels reversed.
 */
final class LittleEndianWriter implements BlockVisitor {
    LittleEndianWriter(CmykDecoderBase decoder) {
    }

    @Override // app.image.stream.BlockIterator.BlockVisitor
    public final void visit(PixelCursor pixelCursor, ByteStream byteStream) {
        int sample0 = pixelCursor.readSample();
        int sample1 = pixelCursor.readSample();
        int sample2 = pixelCursor.readSample();
        int sample3 = pixelCursor.readSample();
        // Each sample is written low byte then high byte, and the casts drop any bits above 16.
        // For example, samples 0x0605, 0x0403, 0x0201 and 0x0807 become the bytes 01 02 03 04 05
        // 06 07 08.
        byteStream.writeByte((byte) sample2);
        byteStream.writeByte((byte) (sample2 >> 8));
        byteStream.writeByte((byte) sample1);
        byteStream.writeByte((byte) (sample1 >> 8));
        byteStream.writeByte((byte) sample0);
        byteStream.writeByte((byte) (sample0 >> 8));
        byteStream.writeByte((byte) sample3);
        byteStream.writeByte((byte) (sample3 >> 8));
    }
}
