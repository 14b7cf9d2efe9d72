/*
 * Forwards each execute call and its handle to AbstractValue.access$5900 for the owner given at
 * construction.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class RecordForwarder extends Node2 {
    private AbstractValue owner;

    RecordForwarder(AbstractValue owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(ElementHandle handle) {
        AbstractValue.access$5900(owner, handle);
    }
}
