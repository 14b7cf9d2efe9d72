/*
 * Accepts only TIFF entries with tag id 258. ChromaStep uses it after setting bits per sample.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code258Matcher extends RawDataFilter<TiffDataType> {
    Code258Matcher(ChromaStep ChromaStep) {
    }


    @Override
    public final boolean accepts(Object value) {
        return ((TiffDataType) value).getTagId() == 258;
    }
}
