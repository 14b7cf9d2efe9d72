/*
 * Stores the brush held in the message's ParamHolder in the object table of the host's tile
 * source under its index, failing with ArgumentException when there is none.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ParamHolder;

public class SetPositionOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        ParamHolder paramHolder = TypeUtil.getComponent(message, ParamHolder.class);
        if (paramHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        // The flag plays no part here, so the object is stored in both modes.
        managedCanvas.getTileSource().getObjects().putObject(paramHolder.getRevision(), paramHolder.getParam());
    }
}
