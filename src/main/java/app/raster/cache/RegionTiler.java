/*
 * A region consumer that locates bounds in a region of its source using two finders built with the
 * same source and index. A top-left finder runs first, and a bottom-right finder runs only when
 * needed. The getters expose each finder's minimum or maximum coordinates.
 */
package app.raster.cache;

import app.geometry.InterlacePasses;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class RegionTiler extends FilterBase {

    private final BottomRightBoundsFinder horizontal;
    private final TopLeftBoundsFinder vertical;

    public RegionTiler(final AbstractRasterImage source, final int index) {
        super(source, index);

        this.horizontal = new BottomRightBoundsFinder(source, index);
        this.vertical = new TopLeftBoundsFinder(source, index);
    }

    public int getVerticalStart() {
        return this.vertical.getMinY();
    }

    /**
     * True only when both finders report bounds; if the second scan was skipped, the answer rests
     * on whatever the horizontal finder already holds.
     */
    public boolean isFullyCovered() {
        return this.vertical.hasBounds() && this.horizontal.hasBounds();
    }

    /**
     * Scans with the top-left finder first; the bottom-right finder only runs when
     * bounds were found that stop short of the region's last row or column.
     */
    @Override
    public void consume(final Rect2 localRegion) {
        InterlacePasses.processDefault(localRegion.copy(), this.vertical, this.source);
        if (this.vertical.hasBounds()) {
            final int lastRow = localRegion.getY() + localRegion.getHeight() - 1;
            final int lastColumn = localRegion.getX() + localRegion.getWidth() - 1;
            // getVerticalEnd returns the top-left finder's minimum X, so it is compared with the
            // last column. Example: a region at x 10 with width 5 has last column 14, so a minimum
            // X of 14 on the last row skips the second scan.
            if (this.getVerticalStart() < lastRow || this.getVerticalEnd() < lastColumn) {
                InterlacePasses.processDefault(localRegion.copy(), this.horizontal, this.source);
            }
        }
    }

    public int getHorizontalStart() {
        // Named a start, but this returns the bottom-right finder's maximum Y.
        return this.horizontal.getMaxY();
    }

    public int getVerticalEnd() {
        return this.vertical.getMinX();
    }

    public int getHorizontalEnd() {
        return this.horizontal.getMaxX();
    }
}
