/*
 * Block visitor that reads six stream bytes per pixel and writes three 16-bit samples to the
 * cursor.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

final class CmykPixelWriter implements BlockVisitor
{
    CmykPixelWriter(BasePixelConverter parent)
    {
    }

    @Override
    public final void visit(PixelCursor cursor, ByteStream stream)
    {
        int b0 = stream.readByte() & 0xFF;
        int b1 = stream.readByte() & 0xFF;
        int b2 = stream.readByte() & 0xFF;
        int b3 = stream.readByte() & 0xFF;
        int b4 = stream.readByte() & 0xFF;
        int b5 = stream.readByte() & 0xFF;
        // Each pair is little-endian (the low byte first), and the pairs are written in reverse,
        // so bytes 01 02 03 04 05 06 give 0x0605, 0x0403, 0x0201.
        cursor.writeSample((b5 << 8) | b4);
        cursor.writeSample((b3 << 8) | b2);
        cursor.writeSample(b0 | (b1 << 8));
    }

}
