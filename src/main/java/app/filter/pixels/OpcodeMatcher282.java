/*
 * Filter passed to findAll that accepts a TiffDataType only when its tag id is 282.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class OpcodeMatcher282 extends RawDataFilter<TiffDataType> {
    OpcodeMatcher282(PixelFilterImpl owner) {}

    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 282;
    }
}
