/*
 * Copies every second byte of the whole src array, starting at index 0, into dest from index 0,
 * ignoring offsets, sizes and skips.
 */
package image.color.convert;

class EvenByteConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        for (int i = 0, j = 0; i < src.length; i += 2, ++j) {
            dest[j] = src[i];
        }
    }
}
