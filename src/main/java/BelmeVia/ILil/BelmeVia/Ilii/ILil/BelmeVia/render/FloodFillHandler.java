/*
 * Checks that the message is a Timing record for the flood fill and then only logs. The host and
 * the shouldRender flag are not touched, so rendering state is the same after the call.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.Timing;
import css.values.ComponentLookup;
import css.values.Contracts;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class FloodFillHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // A record of the wrong type still fails fast with ArgumentException.
        Timing p = TypeUtil.castTo(rop, Timing.class);
        if (p == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        Contracts.Logger2.log("render WmfFloodFill not implemented");
    }
}
