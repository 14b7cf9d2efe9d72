/*
 * Base type for render steps, each applying one message component to a host.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import app.color.Message;

/**
 * A single rendering step that is applied to a host for one record.
 */
public abstract class RenderOp {
    public abstract void apply(Message message, boolean flag, Host host);
}
