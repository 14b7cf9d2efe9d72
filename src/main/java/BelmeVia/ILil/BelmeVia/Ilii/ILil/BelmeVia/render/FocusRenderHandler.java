/*
 * Copies the count from a Tally message into the background colour of the host's painter, whichever
 * way the boolean flag is set. A message of any other type raises an ArgumentException naming this
 * handler and the message's class.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.gdi.select.PathRenderer;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Tally;

public class FocusRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        Tally count = TypeUtil.safeCast(tile, Tally.class);
        if (count == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        PathRenderer state = host.getTileSource();
        // Only the count is written, and the rest of the graphics state keeps its values.
        state.getCurrentState().setBackgroundColor(count.getCount());
    }

}
