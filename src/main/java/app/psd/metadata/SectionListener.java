/*
 * Observer that calls markDirty on its TextBlockProperties owner on every event it receives,
 * without inspecting the sender or event.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class SectionListener extends TypedHandler {
    private TextBlockProperties owner;

    SectionListener(TextBlockProperties properties) {
        this.owner = properties;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
