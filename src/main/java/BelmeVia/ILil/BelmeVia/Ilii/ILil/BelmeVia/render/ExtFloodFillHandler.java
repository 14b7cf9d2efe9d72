/*
 * Accepts only CountHolder messages for the extended flood fill and, after the type check, only
 * logs a message. Neither shouldRender nor the host is used, so the tile source is left unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.CountHolder;
import app.color.Message;
import css.values.ComponentLookup;
import css.values.Contracts;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ExtFloodFillHandler extends RenderOp {


    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // A message that is not a CountHolder raises ArgumentException instead of being logged.
        CountHolder p = TypeUtil.castTo(rop, CountHolder.class);
        if (p == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        Contracts.Logger2.log("render WmfExtFloodFill not implemented.");
    }
}
