/*
 * Turns a Range record into a new ViewTransform.Size and installs it on the tile source's view
 * transform. This replaces the previous size rather than adjusting it, and shouldRender is not
 * consulted.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.Range;
import app.gdi.select.ViewTransform;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class AddPathPointHandler extends RenderOp {
    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {

        Range ops = TypeUtil.castTo(rop, Range.class);
        if (ops == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        ViewTransform viewTransform = tileBuilder.getTileSource().getCurrentState();
        // A fresh Size is built on each call, so no earlier Size instance is changed; for example,
        // a range with min 10 and max 40 yields height 10 and width 40.
        ViewTransform.Size size = new ViewTransform.Size();
        size.setHeight(ops.getMin());
        size.setWidth(ops.getMax());
        viewTransform.setSize(size);
    }
}
