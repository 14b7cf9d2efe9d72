/*
 * Copies the integer carried by an IntCell message into the margin of the tile source's device
 * context, replacing any earlier margin. It runs the same whether or not shouldRender is set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.IntCell;
import app.color.Message;
import css.values.ComponentLookup;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SetPaintStateHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // A message that is not an IntCell throws before the view transform is touched.
        IntCell psp = TypeUtil.castTo(rop, IntCell.class);
        if (psp == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        tileBuilder.getTileSource().getCurrentState().setMargin(psp.getValue());
    }
}
