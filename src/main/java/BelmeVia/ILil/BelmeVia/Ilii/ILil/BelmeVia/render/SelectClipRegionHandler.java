/*
 * Removes the rectangle of the Outbox record from the tile source's clip. shouldRender does not
 * affect this.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.Outbox;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SelectClipRegionHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // Only Outbox messages are accepted; any other type raises ArgumentException.
        Outbox r = TypeUtil.castTo(rop, Outbox.class);
        if (r == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }

        tileBuilder.getTileSource().excludeClip(r.getHolder());
    }
}
