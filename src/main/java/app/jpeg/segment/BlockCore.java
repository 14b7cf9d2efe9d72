/*
 * Clips a rectangle to one horizontal band of y*8 rows; the band numbered bottom is taken as the
 * last one, ending at the rectangle's bottom.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class BlockCore {
    public static Rect2 split(int blockIndex, int bottom, int y, Rect2 rectangle) {
        int length = y * 8;
        int i = blockIndex == rectangle.getY() / length ? rectangle.getY() : blockIndex * length;
        int larg;
        // With y=2 (bands of 16) and rows 10 to 50, band 0 gives top 10 and height 6, band 1 gives
        // top 16 and height 16, and band 3 gives top 48 and height 2.
        if (blockIndex == bottom) {
            if (blockIndex != rectangle.getY() / length) {
                larg = rectangle.getBottom() - blockIndex * length;
            } else {
                larg = rectangle.getBottom() - rectangle.getY();
            }
        } else if (blockIndex == rectangle.getY() / length) {
            larg = (blockIndex + 1) * length - rectangle.getY();
        } else {
            larg = length;
        }
        return new Rect2(rectangle.getX(), i, rectangle.getWidth(), larg);
    }
}
