/*
 * Forwards each execute call and its handle to SessionManager.access$5900 for the SessionManager
 * given at construction.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class ConnectionRecordForwarder extends Node2 {
    private SessionManager owner;

    ConnectionRecordForwarder(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(ElementHandle handle) {
        SessionManager.access$5900(owner, handle);
    }
}
