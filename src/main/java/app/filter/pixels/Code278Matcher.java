/*
 * Accepts only TIFF entries with tag id 278. The handler passed to the constructor is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code278Matcher extends RawDataFilter<TiffDataType> {
    Code278Matcher(PixelFilterImpl PixelFilterImpl) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 278;
    }
}
