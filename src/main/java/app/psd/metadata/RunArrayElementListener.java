/*
 * Observer that calls markDirty on its GridProperties owner on every notification, disregarding
 * the sender and event it is handed.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class RunArrayElementListener extends TypedHandler {
    private GridProperties owner;

    RunArrayElementListener(GridProperties info) {
        this.owner = info;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
