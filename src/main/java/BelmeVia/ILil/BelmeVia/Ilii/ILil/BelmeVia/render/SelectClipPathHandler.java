/*
 * Copies the mode of a Flag record onto the device context of the host's tile source.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Flag;
import app.color.Message;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SelectClipPathHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        Flag r = TypeUtil.castTo(rop, Flag.class);
        if (r == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        tileBuilder.getTileSource().getCurrentState().setColorMode(r.getEnabled());
    }
}
