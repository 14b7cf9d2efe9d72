/*
 * Handles a pattern-block-transfer record during tile rendering. The incoming message is narrowed
 * to PatBltRecord; when rendering is on, its size and position become a Rect2 that is handed to
 * the host's tile handling, and otherwise the record is only logged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import imaging.formats.metafile.wmf.records.PatBltRecord;
import app.color.Message;
import css.values.ComponentLookup;
import css.values.Contracts;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import mapping.Host;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class PatBltHandler extends RenderOp {


    @Override
    public void apply(Message rop, boolean shouldRender, Host tileBuilder) {
        // castTo yields null rather than throwing when rop is not a PatBltRecord, so the check
        // below turns a mismatched record into an ArgumentException that names both classes.
        PatBltRecord patblt = TypeUtil.castTo(rop, PatBltRecord.class);
        if (patblt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getName(),
                    " don't render object ", ObjectUtil.classOf(rop).getName()));
        }
        if(shouldRender) {
            // Rect2 receives width and height first, then x and y, the same order
            // SetDibToDevHandler uses.
            tileBuilder.handleTiles(new Rect2(
                    patblt.getSize().getWidth(),
                    patblt.getSize().getHeight(),
                    patblt.getX(),
                    patblt.getY()
            ));
        }
        else {
            Contracts.Logger2.log("render WmfPatBlt not implemented");
        }
    }
}
