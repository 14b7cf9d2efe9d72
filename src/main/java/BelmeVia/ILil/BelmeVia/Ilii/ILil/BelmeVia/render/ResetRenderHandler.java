/*
 * Saves the state of the host's painter whatever message or flag is passed, without checking the
 * message type; the save-state record, which carries no fields, is played through it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

public class ResetRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        host.getTileSource().reset();
    }

}
