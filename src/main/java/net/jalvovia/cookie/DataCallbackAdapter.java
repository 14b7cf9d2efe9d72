/*
 * Adapts a TimerCallback tick to its ConnectionHandler, passing the state object unchanged to
 * onTimer.
 */
package net.jalvovia.cookie;

import app.threading.TimerCallback;

final class DataCallbackAdapter extends TimerCallback {
    private ConnectionHandler owner;

    DataCallbackAdapter(ConnectionHandler servicePoint) {
        this.owner = servicePoint;
    }

    @Override
    public final void invoke(Object obj) {
        this.owner.onTimer(obj);
    }
}
