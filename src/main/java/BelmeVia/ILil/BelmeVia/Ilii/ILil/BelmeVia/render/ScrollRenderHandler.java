/*
 * Copies the delay from a Delay message into the device context of the host's painter, ignoring
 * the flag. Any other message type raises an ArgumentException naming this handler and the
 * message's class.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Delay;
import app.color.Message;

public class ScrollRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        Delay delay = TypeUtil.safeCast(tile, Delay.class);
        if (delay == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        host.getTileSource().getCurrentState().setPageNumber(delay.getDelay());
    }

}
