/*
 * Builds gray-plus-alpha pairs from the whole src array. The first byte of each three-byte group
 * becomes gray and alpha is 0xFF; offsets, sizes and skips are ignored.
 */
package image.color.convert;

class RgbToGrayAlphaConverter2 extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        for (int destPos = 0, i = 0; i < src.length; i += 3, destPos += 2) {
            dest[destPos] = src[i];
            dest[destPos + 1] = -1;
        }
    }
}
