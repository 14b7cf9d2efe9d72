/*
 * Entry predicate that accepts only TIFF entries whose tag id is 262; the constructor's handler
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code262Filter extends RawDataFilter<TiffDataType>
{
    Code262Filter(final ChromaStep photometricHandler) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 262;
    }
}
