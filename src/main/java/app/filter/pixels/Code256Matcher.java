/*
 * Entry filter that accepts a TIFF entry only when its tag id is 256. Its constructor argument
 * goes unused.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code256Matcher extends RawDataFilter<TiffDataType> {
    Code256Matcher(PixelFilterImpl PixelFilterImpl) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 256;
    }
}
