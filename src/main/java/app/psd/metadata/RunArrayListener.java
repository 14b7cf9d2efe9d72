/*
 * Observer that calls markDirty on its RunArrayDataSection owner on any event, ignoring the sender
 * and event arguments.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class RunArrayListener extends TypedHandler {
    private RunArrayDataSection owner;

    RunArrayListener(RunArrayDataSection section) {
        this.owner = section;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
