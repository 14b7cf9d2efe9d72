/*
 * Maps one block row of a JPEG scan to the pixels it covers inside a requested region. A block
 * row is unit blocks of 8 pixels high, so with a unit of 2 row 3 covers pixel rows 48 to 64; a row
 * past maxRow is taken as maxRow. The result is clipped to the region, so a row partly outside it
 * gives only the rows inside, and a row wholly outside gives an empty rectangle.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class RangeSplitter {
    private RangeSplitter() {
    }

    public static Rect2 split(int row, int maxRow, int unit, Rect2 region) {
        int height = unit * 8;
        int top = Math.min(row, maxRow) * height;
        return Rect2.intersection(new Rect2(region.getLeft(), top, region.getWidth(), height), region);
    }
}
