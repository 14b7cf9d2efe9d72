/*
 * Wraps a Session message's payload in a new HatchBrushRecord and stores it in the host painter's
 * object map under the message's index, ignoring the boolean flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import psd.error.ArgumentException;
import css.values.brush.HatchBrushRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Session;

public class ComponentListRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        Session tiles = TypeUtil.safeCast(tile, Session.class);

        if (tiles == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }

        // A fresh record is built on each call, so a later Session with the same index replaces
        // the stored entry instead of changing a shared record.
        HatchBrushRecord hatchBrushRecord = new HatchBrushRecord();
        hatchBrushRecord.applyStyleName(tiles.getPayload());
        host.getTileSource().getObjects().putObject(tiles.getRevision(), hatchBrushRecord);
    }

}
