/*
 * Merges several source bytes into each destination byte: every source byte passes through
 * lookupTable, is shifted into place and ORed into pendingWriteByte until a full byte can be
 * written. pendingWriteByte is a field, so a partial byte left at a row end is carried into the
 * next row or call unless that row ends at the last source byte of the image.
 */
package image.color.convert;

class PackedBitConverter extends IndexedPaletteConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        int nbppSrc = sourceBitsPerPixel;
        // lastLimit is the index of the last source byte the span touches, with srcLeft counted in
        // bits; nCols then becomes a byte count.
        int lastLimit = (nCols*nbppSrc + srcLeft - 1) / 8;
        nCols = lastLimit - srcLeft/8 + 1;
        // With 8 source bits per pixel and 4 destination bits, two source bytes fill one
        // destination byte and each later byte is shifted right by 4 more bits.
        int nbytesSrc = sourceBitsPerPixel / destBitsPerPixel;
        int nskipbytesSrc = 8/nbytesSrc;
        // Where within its group of nbytesSrc bytes the first source byte falls, so a span that
        // starts mid-group lands in the right bits.
        int firstByteSrc = srcLeft % (nbytesSrc*8) / 8;
        /* Partial bytes are flushed only when a row reaches the last byte of the image */
        boolean lastSrc = (lastLimit == (width*nbppSrc - 1)/8);
        for(int i = 0;  i < nRows;  i++) {
            int index = srcOffset + i * sourceLineSize;
            int dstIndex = i*dstWidth+ dstOffset;
            int curByteSrc = firstByteSrc;
            for(int j = 0;  j < nCols;  j++) {
                /* Read from the source */
                int srcval = src[index] & 255;
                index++;
                srcval = lookupTable[srcval] & 255;
                /* Now write to the destination */
                pendingWriteByte |= srcval >> (nskipbytesSrc * curByteSrc);
                curByteSrc++;
                if(curByteSrc == nbytesSrc) {
                    dst[dstIndex] = pendingWriteByte;
                    dstIndex++;
                    pendingWriteByte = 0;
                    curByteSrc = 0;
                }
            }
            /* Write any partial bytes */
            if(lastSrc  &&  curByteSrc > 0) {
                dst[dstIndex] = pendingWriteByte;
                dstIndex++;
                pendingWriteByte = 0;
            }
        }
    }

    /**
     * Holds destination bits still waiting for the rest of their byte; it persists between rows
     * and calls.
     */
    private byte pendingWriteByte = 0;

}
