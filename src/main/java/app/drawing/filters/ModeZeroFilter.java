/*
 * Matches tile records whose height field is zero; the constructor ignores its decoder argument.
 */
package app.drawing.filters;

import app.array2.Matcher2;
import app.geometry.TileInfo;

final class ModeZeroFilter extends Matcher2<TileInfo> {

    ModeZeroFilter(TiffStripDecoder.PlanarStripDecoder decoder) {
    }

    @Override
    public final boolean matches(Object value) {
        return ((TileInfo) value).height == 0;
    }
}
