/*
 * Abstract base for region consumers; each subclass supplies consume. The source image and the
 * excluded ARGB colour are set once through the constructor and are final, so a consumer stays
 * tied to one source and colour.
 */
package app.raster.cache;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import app.geometry.PixelConsumer;

/**
 * Base for region consumers, holding the source image and the excluded colour.
 */
abstract class FilterBase implements PixelConsumer {

    protected final AbstractRasterImage source;
    protected final int excludedARGB;

    protected FilterBase(final AbstractRasterImage source,
            final int excludedARGB) {
        this.source = source;
        this.excludedARGB = excludedARGB;
    }
}
