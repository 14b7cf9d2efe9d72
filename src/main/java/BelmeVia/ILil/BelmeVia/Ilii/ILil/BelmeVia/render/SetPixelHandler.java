/*
 * Applies a set-pixel record by narrowing the message to Retry and writing its point's x and y
 * straight to the host's tile source. The shouldRender flag is ignored, so the pixel is set on
 * every pass.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Retry;
import app.color.Message;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SetPixelHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // Any message that is not a Retry raises ArgumentException before the tile source is
        // touched.
        Retry sp = TypeUtil.castTo(rop, Retry.class);
        if (sp == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));

        }
        tileBuilder.getTileSource().setPixel(sp.getCell().getX(), sp.getCell().getY());
    }
}
