/*
 * Ignores its message, flag and host, so applying it changes no state.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

public class EmptyRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        // empty
    }

}
