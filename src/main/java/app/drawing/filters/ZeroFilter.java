/*
 * Matcher that accepts TileInfo objects whose height is exactly zero, the complement of
 * NonZeroFilter.
 */
package app.drawing.filters;

import app.array2.Matcher2;
import app.geometry.TileInfo;

final class ZeroFilter extends Matcher2<TileInfo>
{
    ZeroFilter(final TiffStripDecoder.PlanarStripDecoder stripDecoder)
    {
    }

    @Override
    public final boolean matches( Object obj )
    {
        return (0 == ((TileInfo)obj).height);
    }
}
