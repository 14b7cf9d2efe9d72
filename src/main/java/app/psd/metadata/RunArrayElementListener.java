/*
 * Observer that calls markDirty on its MacroblockInfo owner on every notification, disregarding
 * the sender and event it is handed.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class RunArrayElementListener extends TypedHandler {
    private MacroblockInfo owner;

    RunArrayElementListener(MacroblockInfo info) {
        this.owner = info;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
