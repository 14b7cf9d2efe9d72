/*
 * Clears the page view of the host's current tile-source state, ignoring the message and the flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

public class ClearOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        managedCanvas.getTileSource().getCurrentState().clearPageView();
    }
}
