/*
 * Matcher that accepts TileInfo objects whose height is not zero; any other object type fails the
 * cast.
 */
package app.drawing.filters;

import app.array2.Matcher2;
import app.geometry.TileInfo;

final class NonZeroFilter extends Matcher2<TileInfo>
{
    NonZeroFilter(final TiffStripDecoder.PlanarStripDecoder stripDecoder)
    {
    }

    @Override
    public final boolean matches( Object obj )
    {
        return (0 != ((TileInfo)obj).height);
    }
}
