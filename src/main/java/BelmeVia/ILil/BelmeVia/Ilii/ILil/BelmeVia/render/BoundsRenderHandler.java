/*
 * Handles a PairHolder message by its bounds. With the flag set, the bounds go to the host's tile
 * handling. Otherwise the painter draws them, passing the pair's second and first values in that
 * order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.graphics.bezier.CanvasPainter;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.PairHolder;

public class BoundsRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        PairHolder bounds = TypeUtil.safeCast(tile, PairHolder.class);
        if (bounds == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        if (name) {
            host.handleTiles(bounds.getHolder());
        } else {
            CanvasPainter state = host.getTileSource();
            // The second value is passed before the first, the reverse of the order their getters
            // suggest.
            state.drawBounds(bounds.getHolder(), bounds.getSecond(), bounds.getFirst());
        }
    }

}
