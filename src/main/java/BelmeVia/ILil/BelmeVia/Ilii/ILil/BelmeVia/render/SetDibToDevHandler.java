/*
 * Handles a DIB-to-device record. Once the message is narrowed to MultiSlotRecord, a rendering
 * pass hands its source size and x/y position as a Rect2 to the host's tile handling, while a
 * non-rendering pass only logs.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.MultiSlotRecord;
import css.values.ComponentLookup;
import css.values.Contracts;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SetDibToDevHandler extends RenderOp {

    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {

        MultiSlotRecord g = TypeUtil.castTo(rop, MultiSlotRecord.class);
        if (g == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        if(shouldRender) {
            // The rectangle is built from the record's size and destination point, with width and
            // height given before x and y, the same order PatBltHandler uses.
            tileBuilder.handleTiles(new Rect2(
                    g.getSlotE(),
                    g.getSlotD(),
                    g.getPointB().getX(),
                    g.getPointB().getY()
            ));
        }
        else {
            Contracts.Logger2.log("render WmfSetDibToDev not implemented");
        }
    }
}
