/*
 * Entry filter matching tag id 273 alone. The PixelFilterImpl argument is never stored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code273Matcher extends RawDataFilter<TiffDataType> {
    Code273Matcher(PixelFilterImpl PixelFilterImpl) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 273;
    }
}
