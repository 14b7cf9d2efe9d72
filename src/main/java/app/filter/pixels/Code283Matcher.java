/*
 * Accepts a TIFF entry only if its tag id equals 283. The constructor argument is unused.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code283Matcher extends RawDataFilter<TiffDataType> {
    Code283Matcher(PixelFilterImpl PixelFilterImpl) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 283;
    }
}
