/*
 * Ignores every message, flag and host, so applying it changes nothing.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

public class NoOpAction extends RenderOp {
    @Override
    public void apply(Message package1, boolean undo, Host host) { }
}
