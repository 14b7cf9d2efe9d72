/*
 * Base for converters from one-byte palette indexes to a smaller destination index depth. validate
 * fills lookupTable with, for every source index, its destination index already moved to the top
 * bits of a byte, so subclasses only shift and OR the entries into packed destination bytes.
 */
package image.color.convert;

import psd.error.ArgumentNullException;
import app.geometry.PaletteWrapper;

abstract class IndexedPaletteConverter extends ColorConverter {

    /**
     * Destination index of each source index, shifted left by 8 minus destBitsPerPixel.
     */
    protected byte[] lookupTable;

    @Override
    protected void validate() {
        if(palette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        if(destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }

        lookupTable = new byte[256];
        int numCol = 1 << sourceBitsPerPixel;
        int destMask = (1 << destBitsPerPixel) - 1;
        // With a 4-bit destination, index 5 is stored as 0x50.
        int shift = 8 - destBitsPerPixel;

        if(lineSkip == 2) {
            // In this mode checkIndexes gives each source index its new index directly.
            byte[] indx = checkIndexes(indexedConverter, sourceFormat, destFormat, numCol,
                    1 << destBitsPerPixel);
            for(int i = 0;  i < numCol;  i++) {
                lookupTable[i] = (byte) ((indx[i] & destMask) << shift);
            }
        } else {
            // Each source entry is looked up in the destination palette; an index too wide for
            // its bit field is replaced by flags.
            int[] srcBreaks = ColorConverter.ensurePaletteSize(palette, sourceBitsPerPixel).getBreaks();
            PaletteWrapper destWrapper = new PaletteWrapper(destPalette);
            for(int i = 0;  i < numCol;  i++) {
                int idx = destWrapper.getBreak(srcBreaks[i]);
                if(idx > destMask) {
                    idx = flags;
                }
                lookupTable[i] = (byte) ((idx << shift) & 255);
            }
        }
    }
}
