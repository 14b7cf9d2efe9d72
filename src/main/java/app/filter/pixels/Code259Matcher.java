/*
 * Entry filter that accepts a TIFF entry only when its tag id is 259. The constructor argument
 * goes unused.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code259Matcher extends RawDataFilter<TiffDataType> {
    Code259Matcher(PixelFilterImpl PixelFilterImpl) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 259;
    }
}
