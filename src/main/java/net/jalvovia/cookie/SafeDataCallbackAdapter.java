/*
 * Calls the RankNotSupportedException owner's onData for each invocation. Any RuntimeException it
 * throws is caught and dropped, so it never reaches the caller of invoke.
 */
package net.jalvovia.cookie;

import app.threading.ObjectAction;

final class SafeDataCallbackAdapter extends ObjectAction {
    private RankNotSupportedException owner;

    SafeDataCallbackAdapter(RankNotSupportedException safePipeReceiver) {
        this.owner = safePipeReceiver;
    }

    @Override
    public final void execute(Object obj) {
        try {
            this.owner.onData(obj);
        } catch (RuntimeException e) {
        }
    }
}
