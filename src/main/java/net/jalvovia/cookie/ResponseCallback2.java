/*
 * Callback contract receiving a finished CallHandle, implemented by ResponseCallbackAdapter.
 */
package net.jalvovia.cookie;

import app.arrays.AbstractTextBase;

abstract class ResponseCallback2 extends AbstractTextBase {
    public abstract void invoke(CallHandle callHandle);
}
