/*
 * Turns YCbCr pixels into three-byte blue, green, red pixels, either from one interleaved buffer
 * of Y, Cb, Cr triples or from three separate planes over a rectangle. Both paths read the shared
 * static chroma tables of YcbcrConverter. They index the instance lookup table at Y plus a chroma
 * term plus the table size, and the byte found there becomes the output channel.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class YccToRgbConverter extends YcbcrConverter {

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        // The table size is added to every lookup index, so a chroma term that goes negative for
        // Cb or Cr below 128 still gives an index of zero or more.
        int offset = this.lookupTable.getSize();
        byte[] clamp = this.lookupTable.getByteData();
        int[] crToR = crToRTable;
        int[] cbToG = cbToGTable;
        int[] crToG = crToGTable;
        int[] cbToB = cbToBTable;
        // Each source row starts at sourceOffset plus the row index times sourceLineSize, and each
        // destination row at destOffset plus the row index times destStride.
        // Each pass reads three source bytes and writes three destination bytes.
        for (int row = 0; row < height; ++row) {
            int src = sourceOffset + row * this.sourceLineSize;
            int dst = destOffset + row * destStride;
            for (int column = 0; column < width; ++column) {
                byte y = source[src];
                int cb = source[src + 1] & 255;
                int cr = source[src + 2] & 255;
                int base = (y & 255) + offset;
                byte red = clamp[crToR[cr] + base];
                // The green tables hold unshifted 16.16 values, so the two terms are summed first and
                // then shifted right by 16, because addition binds tighter than >>. The red and blue
                // tables already hold whole numbers.
                byte green = clamp[(cbToG[cb] + crToG[cr] >> 16) + base];
                byte blue = clamp[base + cbToB[cb]];
                dest[dst++] = blue;
                dest[dst++] = green;
                dest[dst++] = red;
                src += 3;
            }
        }

    }

    @Override
    protected final void gatherTableRows(Rect2 region, byte[][] planes, int planeOffset, int sourceBitOffset, int endColumn, int rowCount, byte[] dest, int destOffset, int destStride, int planeStride) {
        // This is added after each row to jump from the region's right edge to its left edge on
        // the next row. For example, a plane stride of 100 and a width of 40 give a skip of 60.
        int rowSkip = planeStride - region.getWidth();
        int left = region.getLeft();
        // The plane index starts at the region's left column of the first row.
        planeOffset += left;
        int offset = this.lookupTable.getSize();
        byte[] clamp = this.lookupTable.getByteData();
        int[] crToR = crToRTable;
        int[] cbToG = cbToGTable;
        int[] crToG = crToGTable;
        int[] cbToB = cbToBTable;
        byte[] yPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        int right = region.getRight();
        int dst = destOffset;

        for(int row = 0; row < rowCount; ++row) {
            for(int column = left; column < right; ++column) {
                byte y = yPlane[planeOffset];
                int cb = cbPlane[planeOffset] & 255;
                int cr = crPlane[planeOffset] & 255;
                int base = (y & 255) + offset;
                byte red = clamp[base + crToR[cr]];
                byte green = clamp[base + (cbToG[cb] + crToG[cr] >> 16)];
                byte blue = clamp[base + cbToB[cb]];
                dest[dst] = blue;
                dest[++dst] = green;
                dest[++dst] = red;
                ++planeOffset;
                ++dst;
            }

            planeOffset += rowSkip;
        }

    }
}
