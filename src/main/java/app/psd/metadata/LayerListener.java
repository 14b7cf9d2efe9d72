/*
 * Observer that calls markDirty on its TextBlockProperties owner on each event received, leaving
 * the sender and event unused.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class LayerListener extends TypedHandler {
    private TextBlockProperties owner;

    LayerListener(TextBlockProperties properties) {
        this.owner = properties;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
