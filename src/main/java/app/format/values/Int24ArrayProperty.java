/*
 * Writes the pixel array from the ThumbnailEntry base, after its header, as id 1033 in a planar
 * 24-bit layout: all low bytes first, then all middle bytes, then all high bytes. A buffer from
 * BufferOps holds the bytes. When the buffer holds three bytes per pixel, the planes are filled in
 * one pass; otherwise it is filled and flushed repeatedly. The finally block hands the buffer back
 * to BufferOps on every path, including when a write throws.
 */
package app.format.values;

import app.geometry.BufferOps;
import app.array2.MathOps;
import app.array.ArrayAccessor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class Int24ArrayProperty extends ThumbnailEntry {

    public Int24ArrayProperty() {
        setId((short) 1033);
    }

    @Override
    protected final void writeBody(SubStream out) {
        writeHeader(out);

        // The pixels are written as three byte planes:
        // bits 0-7 first, then bits 8-15, then bits 16-23.
        int[] ip24 = getPixels();
        ArrayAccessor<Byte> buffer = BufferOps.allocateBuffer(ip24.length * 3);
        try {
            int bufSize = buffer.length();

            // A full-size buffer lets each pixel place its three bytes at n, n plus count and n
            // plus twice count. For pixels 0x112233 and 0x445566 the bytes come out as 33 66 22 55
            // 11 44.
            if (bufSize == (ip24.length * 3)) {

                int middleOffset = ip24.length;
                int highOffset = middleOffset << 1;

                for (int n = 0; n < ip24.length; n++) {
                    int i = ip24[n];
                    // The byte casts keep only the low 8 bits of each shifted value, so any bits
                    // above bit 23 are dropped.
                    buffer.setObject(n, (byte) i);
                    buffer.setObject(n + middleOffset, (byte) (i >> 8));
                    buffer.setObject(n + highOffset, (byte) (i >> 16));
                }
                BufferOps.writeBytes(out.getStream(), buffer, 0, bufSize);
            } else {

                // The buffer is smaller than the data: fill and flush it
                // plane by plane.
                int num = ip24.length;
                int index = 0;
                int offset = 0;

                while (num > 0) {
                    int toDo = MathOps.minInt(num, bufSize - offset);
                    num -= toDo;

                    while (toDo > 0) {
                        buffer.setObject(offset, (byte) ip24[index]);
                        offset++;
                        index++;
                        toDo--;
                    }
                    if (offset == bufSize) {
                        BufferOps.writeBytes(out.getStream(), buffer, 0,
                                bufSize);
                        offset = 0;
                    }
                }

                // offset is not reset between planes, so the next plane keeps packing where the
                // previous one stopped in the same buffer.
                num = ip24.length;
                index = 0;

                while (num > 0) {
                    int toDo = MathOps.minInt(num, bufSize - offset);
                    num -= toDo;

                    while (toDo > 0) {
                        buffer.setObject(offset, (byte) (ip24[index] >> 8));
                        offset++;
                        index++;
                        toDo--;
                    }
                    if (offset == bufSize) {
                        BufferOps.writeBytes(out.getStream(), buffer, 0,
                                bufSize);
                        offset = 0;
                    }
                }

                num = ip24.length;
                index = 0;

                while (num > 0) {
                    int toDo = MathOps.minInt(num, bufSize - offset);
                    num -= toDo;

                    while (toDo > 0) {
                        buffer.setObject(offset, (byte) (ip24[index] >> 16));
                        offset++;
                        index++;
                        toDo--;
                    }
                    if (offset == bufSize) {
                        BufferOps.writeBytes(out.getStream(), buffer, 0,
                                bufSize);
                        offset = 0;
                    }
                }
                // Flushes the bytes left over from the last plane. With 5 pixels and a 4-byte
                // buffer, the flushes are 4, 4, 4 and finally 3 bytes, a total of 15.
                BufferOps.writeBytes(out.getStream(), buffer, 0, offset);
            }
        } finally {
            BufferOps.release(buffer);
        }
    }
}
