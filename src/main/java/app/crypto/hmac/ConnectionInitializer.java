/*
 * Builds a FontSet item list for a SessionManager and installs a CompositeHandler wrapping it as
 * that manager's handler.
 */
package app.crypto.hmac;

import app.collect.ItemList;

final class ConnectionInitializer extends ItemList<FontSet> {
    private SessionManager sessionManager;

    ConnectionInitializer(SessionManager manager) {
        sessionManager = manager;
        manager.handler = new CompositeHandler(this);
    }
}
