/*
 * Accepts any message and does nothing, leaving the host and its painter untouched.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

public class NoOpRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        // empty
    }

}
