/*
 * Adapts a TimerCallback tick to its ConnectionHandler, passing the state object unchanged to
 * releaseIdle.
 */
package net.jalvovia.cookie;

import app.threading.TimerCallback;

final class DataCallbackAdapter extends TimerCallback {
    private ConnectionHandler owner;

    DataCallbackAdapter(ConnectionHandler servicePoint) {
        this.owner = servicePoint;
    }

    @Override
    public final void execute(Object obj) {
        ConnectionHandler.releaseIdle(this.owner, obj);
    }
}
