/*
 * A composite context whose compose and dispose do nothing, so dstOut is never written.
 */
package app.drawing.shapes;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class CompositeRecord extends BaseCompositeContext
{
    @Override
    public void compose(final Raster src, final Raster dstIn, final WritableRaster dstOut) {
    }

    @Override
    public void dispose() {
    }
}
