/*
 * Entry predicate that accepts TIFF entries whose tag id equals the first element of the code
 * array it was given.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class CodeSetFilter extends RawDataFilter<TiffDataType>
{
    private int[] codes;
    
    CodeSetFilter(final PixelFilterBase pixelFilterBase, final int[] codes) {
        this.codes = codes;
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        // Only codes[0] is compared, so any further elements are ignored and an empty array throws
        // ArrayIndexOutOfBoundsException.
        return tiffDataType.getTagId() == this.codes[0];
    }
}
