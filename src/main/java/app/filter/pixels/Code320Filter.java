/*
 * Entry predicate that accepts only TIFF entries whose tag id is 320; the constructor's handler
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code320Filter extends RawDataFilter<TiffDataType>
{
    Code320Filter(final MacroblockInfo colorMapHandler) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 320;
    }
}
