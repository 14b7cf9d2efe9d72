/*
 * Entry predicate that accepts only TIFF entries whose tag id is 262; the constructor's filter
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code262AltFilter extends RawDataFilter<TiffDataType>
{
    Code262AltFilter(final PixelFilterImpl pixelFilterImpl) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 262;
    }
}
