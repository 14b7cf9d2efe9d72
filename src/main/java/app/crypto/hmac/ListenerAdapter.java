/*
 * Adapts a SessionManager to the Node2 callback: execute passes the stored manager and the element
 * handle to SessionManager.dispatch.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class ListenerAdapter extends Node2 {

    ListenerAdapter(final SessionManager manager) {
        super();
        owner = manager;
    }

    private SessionManager owner;

    @Override
    public final void execute(final ElementHandle e) {
        SessionManager.dispatch(this.owner, e);
    }

}
