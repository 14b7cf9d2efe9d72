/*
 * Sets the drawing mode of the host's current tile-source state from a Marker component carried by
 * the message.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Marker;
import app.color.Message;

public class RenderShapeOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        Marker marker = TypeUtil.getComponent(message, Marker.class);
        if (marker == null) {
            // A message without a Marker is rejected with an ArgumentException naming this op's
            // class and the message's class, so the mode only changes when a marker is present.
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        managedCanvas.getTileSource().getCurrentState().setMode(marker.getPosition());
    }
}
