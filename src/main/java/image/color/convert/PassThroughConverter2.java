/*
 * Moves pixel data without changing any values. convertRows copies one contiguous block, while
 * gatherTableRows interleaves separate per-component planes into packed pixels.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class PassThroughConverter2 extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        // Copies destSkip * h bytes in one go, so source and destination rows must share the same
        // stride with no gaps between them. w and srcSkip are not used.
        System.arraycopy(src, srcOff, dest, destOff, destSkip * h);
    }
    
    // Interleaves the separate component planes of the given rectangle into dest
    @Override
    protected final void gatherTableRows(final Rect2 rect, final byte[][] src, final int unused1, final int unused2, final int unused3, final int unused4, final byte[] dest, final int unused5, final int unused6, final int skip) {
        // There is one plane per component, and each src[c] must cover every row and column the
        // rectangle touches.
        final int numComponents = this.sourceFormat.getChannelCount();
        final int bottom = rect.getBottom();
        final int right = rect.getRight();
        final int left = rect.getLeft();
        // Output always starts at dest[0] and is packed densely, pixel after pixel, whatever the
        // offset arguments say.
        int destIndex = 0;
        for (int y = rect.getTop(); y < bottom; ++y) {
            // skip is the row stride within each plane. With 3 components, the pixel at (x, y)
            // becomes src[0][y*skip+x], src[1][y*skip+x], src[2][y*skip+x] in sequence.
            final int base = y * skip;
            for (int x = left; x < right; ++x) {
                for (int c = 0; c < numComponents; ++c) {
                    dest[destIndex++] = src[c][base + x];
                }
            }
        }
    }
}
