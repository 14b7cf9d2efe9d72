/*
 * Abstract base for region consumers; each subclass supplies consume. The source image and index
 * are set once through the constructor and are final, so a consumer stays tied to one source and
 * index.
 */
package app.raster.cache;

import app.raster.engine.imaging.graphics.RasterImage;
import app.raster.engine.imaging.internal.core.processing.RegionConsumer;

/**
 * Base for region consumers, holding the source image and an index.
 */
abstract class FilterBase implements RegionConsumer {

    protected final RasterImage source;
    protected final int index;

    protected FilterBase(final RasterImage source,
            final int index) {
        this.source = source;
        this.index = index;
    }
}
