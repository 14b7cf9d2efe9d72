/*
 * Adapts a SessionManager to the Node2 callback: execute hands each element handle, with the
 * stored manager, to SessionManager.dispatch.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class EventForwarder extends Node2
{
    private SessionManager manager;

    EventForwarder(SessionManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void execute(ElementHandle handle)
    {
        SessionManager.dispatch(manager, handle);
    }
}
