/*
 * Sets the text colour of the tile source's device context from the value in a Tag message. Any
 * other message type raises ArgumentException naming both classes. isUndo is ignored, so undo
 * applies the same colour again rather than restoring an earlier one.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Tag;

public class RotationAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        Tag sourceObj = TypeUtil.castOrNull(message, Tag.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        host.getTileSource().getCurrentState().setScreenDpi(sourceObj.getSize());
    }
}
