/*
 * Entry predicate that accepts TIFF entries whose tag id is either 258 or 277; the constructor's
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code258Or277Filter extends RawDataFilter<TiffDataType>
{
    Code258Or277Filter(final PixelFilterImpl pixelFilterImpl) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 258 || tiffDataType.getTagId() == 277;
    }
}
