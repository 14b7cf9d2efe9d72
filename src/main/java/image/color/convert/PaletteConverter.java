/*
 * Recolors packed indexed pixels through a 256-entry table that maps every possible source byte,
 * holding several indexes, straight to its destination byte. prepare must run before convertRows,
 * because it rejects a null palette or destPalette and then fills lookup. convertRows only turns
 * the pixel count into a byte count and looks up each byte. The code assumes sourceBitsPerPixel
 * divides 8.
 */
package image.color.convert;

import psd.error.ArgumentNullException;
import app.geometry.PaletteWrapper;

final class PaletteConverter extends ColorConverter {

    @Override
    protected final void validate() {

        if(palette == null) {
            throw new ArgumentNullException("SourcePalette");
        }

        if(destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }

        lookup = new byte[256];

        // With sourceBitsPerPixel 4 this gives 16 colors, nshift 2 indexes per byte and mask 15.
        int numCol = 1 << sourceBitsPerPixel;

        int nshift = 8 / sourceBitsPerPixel;
        int mask = numCol - 1;

        // In this mode indx from checkIndexes gives each source index its new index directly.
        if(lineSkip == 2) {
            byte[] indx = checkIndexes(indexedConverter, sourceFormat,
                    sourceFormat, numCol, numCol);
            for(int i = 0;  i < 256;  i++) {
                int j = i;
                byte code = 0;
                // Indexes are unpacked from the high bits down: with 4 bits per pixel the first
                // sits at shift 4 and the second at shift 0.
                int shift = 8 - sourceBitsPerPixel;
                for(int k = 0;  k < nshift;  k++) {
                    code |= (indx[((j >> shift) & mask)] & 255) << shift;
                    shift -= sourceBitsPerPixel;
                }
                lookup[i] = code;
            }
        } else {

            // In this mode each source index is mapped to its break value, and getBreak of the
            // destination wrapper turns that value into a destination index.
            int[] srcBreaks = ColorConverter.ensurePaletteSize(palette, sourceBitsPerPixel).getBreaks();
            PaletteWrapper destWrapper = new PaletteWrapper(destPalette);
            for(int i = 0;  i < 256;  i++) {
                int j = i;
                byte code = 0;
                int shift = 8 - sourceBitsPerPixel;
                for(int k = 0;  k < nshift;  k++) {
                    int idx = destWrapper.getBreak(srcBreaks[(j >> shift) & mask]);
                    // An index too wide for its bit field is replaced by flags, so it cannot spill
                    // into the neighbouring index.
                    if(idx > mask) {
                        idx = flags;
                    }
                    code |= (idx << shift) & 255;
                    shift -= sourceBitsPerPixel;
                }
                lookup[i] = code;
            }
        }
    }

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        // nCols becomes the number of source bytes the span touches, with srcLeft counted in bits:
        // 5 pixels at 4 bits from srcLeft 4 give (20+4-1)/8 - 0 + 1 = 3 bytes.
        nCols = ((nCols*sourceBitsPerPixel + srcLeft - 1)/8 -
                srcLeft/8 + 1);
        for(int i = 0;  i < nRows;  i++) {
            int iter = i*sourceLineSize + srcOffset;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                dst[target++] = lookup[src[iter++] & 255];
            }
        }
    }

    // maps each packed source byte to the packed destination byte
    private byte[] lookup;
}
