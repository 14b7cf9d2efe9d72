/*
 * Entry predicate that accepts only TIFF entries whose tag id is 258; the constructor's handler
 * argument is ignored.
 */
package app.filter.pixels;

import app.geometry.RawDataFilter;
import image.jpeg.TiffDataType;

final class Code258Filter extends RawDataFilter<TiffDataType>
{
    Code258Filter(final PacketRequestHandler packetRequestHandler) {
    }
    
    @Override
    public final boolean accepts(final Object value) {
        final TiffDataType tiffDataType = (TiffDataType) value;
        return tiffDataType.getTagId() == 258;
    }
}
