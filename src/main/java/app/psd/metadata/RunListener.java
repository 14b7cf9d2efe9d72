/*
 * Observer that calls markDirty on its TextBlockProperties owner whenever it is notified, ignoring
 * both handler arguments.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class RunListener extends TypedHandler {
    private TextBlockProperties owner;

    RunListener(TextBlockProperties properties) {
        this.owner = properties;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
