/*
 * Holds a one-bit-per-pixel image and provides the pixel operations that region decoders need.
 * Rows are packed into stride bytes, with the leftmost pixel in the high bit of each byte. Reads
 * outside the image give 0, while writes are not bounds-checked. combine() stamps one bitmap onto
 * another using a logical operator, and BitmapCursor lets a caller stream the pixels of one row in
 * order, including a run of leading zeros before the row starts.
 */
package app.codec.prefix;

import app.arrays.ArrayUtils;
import app.arrays.StringHelper;
import app.arrays.SystemException;

final class Bitmap2 {
    private int width, height;
    private int stride;

    public byte[] getData() {
        return data;
    }

    private byte[] data;

    /// <summary>
    /// Creates new instance
    /// </summary>
    /// <param name="width">Width of instance</param>
    /// <param name="height">Height of instance</param>
    public Bitmap2(int width, int height) {
        this.width = width;
        this.height = height;
        // The width is rounded up to whole bytes; for example, a width of 10 gives a stride of 2.
        this.stride = (width + 7) >> 3;
        // The data array has one extra byte past the last row; fill() never touches that byte.
        this.data = new byte[stride * height + 1];
        this.data[stride * height] = 0;
    }


    final void clearPixel(int x, int y) {
        setPixel(x, y, false);
    }

    final void setPixelOn(int x, int y) {
        setPixel(x, y, true);
    }

    final int getPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return 0;
        }
        int b = data[y * stride + (x >> 3)] & 0xFF;
        // Pixel x lives at bit 7 - x%8, so x = 0 is the high bit and x = 9 is bit 6 of the second
        // byte.
        return (b >> (7 - (x % 8))) & 1;
    }

    final void setPixel(int x, int y, boolean value) {
        // There is no range check here, so the caller must pass coordinates inside the image.
        int b = y * stride + (x >> 3);
        byte offset = (byte) (1 << (7 - (x % 8)));
        if (value) {
            data[b] |= offset;
        } else {
            offset &= (byte) 0xFF;
            // The mask is inverted so that the AND clears only the target bit; for x%8 = 0 the
            // mask 0x80 becomes 0x7F.
            offset = (byte) ~offset;
            data[b] &= offset;

        }
    }

    final Bitmap2 subBitmap(int left, int top, int width, int height) {
        Bitmap2 sub = new Bitmap2(width, height);
        // Source pixels outside this bitmap read as 0, so any part of the window that lies beyond
        // the edges stays clear.
        sub.clear();
        int xx, yy;
        for (yy = 0; yy < height; ++yy)
            for (xx = 0; xx < width; ++xx)
                if (getPixel(left + xx, top + yy) != 0)
                    sub.setPixel(xx, yy, true);
        return sub;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    final void fill(byte fill) {
        // The loop stops before the final spare byte.
        for (int i = 0; i < data.length - 1; i++) {
            data[i] = fill;
        }
    }

    final void clear() {
        fill((byte) 0);
    }

    final void fillOnes() {
        fill((byte) 0xFF);
    }

    // combOp: 0 or, 1 and, 2 xor, 3 xnor, 4 replace
    final void combine(Bitmap2 src, int dstX, int dstY,
                       int combOp) {
        int y, x;
        int srcPixel;
        int dstPixel;

        // Rows and columns that would land outside this bitmap are skipped, so the source can be
        // placed partly or wholly off the edge.
        for (y = 0; y < src.height; y++) {
            if (dstY + y < 0 || dstY + y >= height) {
                continue;
            }
            for (x = 0; x < src.width; ++x) {
                if (dstX + x < 0 || dstX + x >= width) {
                    continue;
                }
                dstPixel = getPixel(dstX + x, dstY + y);
                srcPixel = src.getPixel(x, y);
                switch (combOp) {
                    case 0:
                        srcPixel |= dstPixel;
                        break;
                    case 1:
                        srcPixel &= dstPixel;
                        break;
                    case 2:
                        srcPixel ^= dstPixel;
                        break;
                    case 3:
                        // Only the low bit is used below, so this gives 1 when the two pixels are
                        // equal and 0 when they differ.
                        srcPixel = ~dstPixel ^ srcPixel;
                        break;
                    case 4:
                        break;
                    default:
                        throw new SystemException(StringHelper.formatMessage("Unknown combine operation ({0})", combOp));
                }
                setPixel(dstX + x, dstY + y, (srcPixel & 1) != 0);
            }
        }
    }

    final void copyRow(int dst, int src) {
        // Copies one whole row of stride bytes within the same array, from row src to row dst.
        ArrayUtils.copy(data, src * stride, data, dst * stride, stride);
    }


    static final class BitmapCursor {
        /**
         * The remaining field counts the pixels already returned; a negative value is the number
         * of zeros still to emit before pixel 0.
         */
        public boolean valid = false;
        public int byteIndex;
        public int bitShift;
        public int remaining;
    }

    final BitmapCursor cursorAt(int offset, int row) {
        BitmapCursor cursor = new BitmapCursor();
        // Any offset at or beyond the width, or a row outside the image, yields an invalid cursor,
        // and an invalid cursor only returns 0.
        if (row >= height || row < 0 || offset >= width) {
            cursor.valid = false;
        } else {
            int rowOffset = row * stride;
            if (offset < 0) {
                cursor.byteIndex = rowOffset;
                cursor.bitShift = 7;
                // Example: an offset of -2 makes the next two calls return 0, and the third call
                // returns pixel 0 of the row.
                cursor.remaining = offset;
                cursor.valid = true;
            } else {
                cursor.byteIndex = rowOffset + (offset >> 3);
                cursor.valid = true;
                cursor.bitShift = 7 - (offset % 8);
                cursor.remaining = offset;
            }
        }
        return cursor;
    }

    final int nextPixel(BitmapCursor cursor) {
        int result = 0;
        if (cursor.valid) {
            if (cursor.remaining < 0) {
                ++cursor.remaining;
            } else {
                int b = data[cursor.byteIndex] & 0xFF;
                result = (b >> cursor.bitShift) & 1;
                // After bit 0 the cursor moves to the high bit of the next byte.
                if (cursor.bitShift == 0) {
                    ++cursor.byteIndex;
                    cursor.bitShift = 7;
                } else {
                    --cursor.bitShift;
                }
                ++cursor.remaining;
                // The cursor becomes invalid once the last pixel of the row has been returned, so
                // it never reads into the next row.
                if (cursor.remaining == width) {
                    cursor.valid = false;
                }
            }
        }
        return result;
    }
}
