/*
 * Reads a Trigger component, used through its RefHolder type, converts its cell with
 * TypeMappers.toWindow and adds the result to the scroll offset of the current tile-source state.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import app.graphics.bezier.TypeMappers;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.RefHolder;
import app.color.Message;
import app.color.Trigger;

public class SetFontOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        RefHolder trigger = TypeUtil.getComponent(message, Trigger.class);
        if (trigger == null) {
            // A message without a Trigger is rejected with an ArgumentException naming both
            // classes before any state changes.
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        // The flag is ignored, so this runs the same whether or not it is set.
        managedCanvas.getTileSource().getCurrentState().addScrollOffset(TypeMappers.toWindow(trigger.getCell()));
    }
}
