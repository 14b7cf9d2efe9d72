/*
 * Filter passed to findAll that accepts a TiffDataType only when its tag id is 279.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class OpcodeMatcher279 extends RawDataFilter<TiffDataType> {
    OpcodeMatcher279(PixelFilterImpl owner) {}

    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 279;
    }
}
