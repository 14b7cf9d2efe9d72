/*
 * Matches tile records whose height field is non-zero; the constructor ignores its decoder
 * argument.
 */
package app.drawing.filters;

import app.array2.Matcher2;
import app.geometry.TileInfo;

final class ModeNonZeroFilter extends Matcher2<TileInfo> {

    ModeNonZeroFilter(TiffStripDecoder.PlanarStripDecoder decoder) {
    }

    @Override
    public final boolean matches(Object value) {
        return ((TileInfo) value).height != 0;
    }
}
