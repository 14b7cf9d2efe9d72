/*
 * Accepts only TIFF entries with tag id 262. MacroblockInfo uses it after setting the photometric
 * interpretation.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code262Matcher extends RawDataFilter<TiffDataType> {
    Code262Matcher(MacroblockInfo MacroblockInfo) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 262;
    }
}
