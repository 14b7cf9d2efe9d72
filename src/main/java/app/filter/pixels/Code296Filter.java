/*
 * Entry predicate that accepts only TIFF entries whose tag id is 296; the constructor's filter
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code296Filter extends RawDataFilter<TiffDataType>
{
    Code296Filter(final PixelFilterImpl pixelFilterImpl) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 296;
    }
}
