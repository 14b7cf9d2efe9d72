/*
 * Callback contract receiving a finished CallHandle, implemented by ResponseCallbackAdapter.
 * Implementers name the method invoke, handle or onResult; each name runs the one implemented.
 */
package net.jalvovia.cookie;

import app.arrays.AbstractTextBase;
import app.arrays.MethodAliases;

abstract class ResponseCallback2 extends AbstractTextBase {
    public void invoke(CallHandle callHandle) {
        run("invoke", callHandle);
    }

    public void handle(CallHandle callHandle) {
        run("handle", callHandle);
    }

    public void onResult(CallHandle callHandle) {
        run("onResult", callHandle);
    }

    private void run(String calledAs, CallHandle callHandle) {
        MethodAliases.call1(this, ResponseCallback2.class, calledAs, CallHandle.class, callHandle, "invoke", "handle",
            "onResult");
    }
}
