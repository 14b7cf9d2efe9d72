/*
 * Sets a single pixel of a raster image: the colour is written as a one-pixel region at (x, y)
 * through the image's own pixel write path.
 */
package imaging.engine.internal.core.common.base.pipeline;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class RegionFiller {

    private RegionFiller() {
    }

    /** Writes color, an ARGB value, to the pixel at (x, y) of image. */
    public static void fill(AbstractRasterImage image, int x, int y, int color) {
        image.visit(new Rect2(x, y, 1, 1), new int[] { color });
    }
}
