/*
 * Selects the object whose index is the value held by the message's Delegate component in the
 * host's object table, failing with ArgumentException when the message has none.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Delegate;
import app.color.Message;

public class SetColorOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        Delegate delegate = TypeUtil.getComponent(message, Delegate.class);
        if (delegate == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        // The flag is not consulted, so the selection changes in both modes.
        managedCanvas.getTileSource().getObjects().selectObject(delegate.getValue());
    }
}
