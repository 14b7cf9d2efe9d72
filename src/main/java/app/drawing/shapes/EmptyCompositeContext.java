/*
 * Composite context whose compose leaves dstOut untouched, so compositing through it changes
 * nothing.
 */
package app.drawing.shapes;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class EmptyCompositeContext extends BaseCompositeContext {
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }
}
