/*
 * A CompositeContext whose compose and dispose do nothing, so the destination is left as it is;
 * subclasses override compose where they do combine pixels.
 */
package app.drawing.shapes;

import java.awt.CompositeContext;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

abstract class BaseCompositeContext implements CompositeContext
{
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }

    @Override
    public void dispose() {
    }
}
