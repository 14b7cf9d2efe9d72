/*
 * Forwards each Node2 execute callback to SessionManager.dispatch with the manager given at
 * construction, exactly as EventForwarder does.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class SecondaryEventForwarder extends Node2
{

    private SessionManager manager;

    SecondaryEventForwarder(SessionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void execute(ElementHandle handle)
    {
        SessionManager.dispatch(manager, handle);
    }
}
