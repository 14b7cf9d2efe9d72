/*
 * Builds gray-plus-alpha pairs for h rows of w pixels. The first byte of each three-byte group
 * becomes gray and alpha is 0xFF; source rows are sourceLineSize apart and destination rows
 * destStride apart.
 */
package image.color.convert;

class RgbToGrayAlphaConverter2 extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcBits, final int w, final int h, final byte[] dest, final int destOff, final int destStride) {
        for (int y = 0; y < h; y++) {
            int i = srcOff + y * this.sourceLineSize;
            int destPos = destOff + y * destStride;
            for (int x = 0; x < w; x++, i += 3, destPos += 2) {
                dest[destPos] = src[i];
                dest[destPos + 1] = -1;
            }
        }
    }
}
