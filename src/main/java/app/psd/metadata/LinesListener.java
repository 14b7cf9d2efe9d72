/*
 * Observer that calls markDirty on its LinesSection owner on every event, ignoring the sender and
 * the event object.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class LinesListener extends TypedHandler {
    private LinesSection owner;

    LinesListener(LinesSection section) {
        this.owner = section;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
