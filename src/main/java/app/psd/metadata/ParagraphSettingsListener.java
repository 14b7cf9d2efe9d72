/*
 * Observer that calls markDirty on its ParagraphSettings owner for every event, ignoring both the
 * sender and the event object.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphSettingsListener extends TypedHandler {
    private ParagraphSettings owner;

    ParagraphSettingsListener(ParagraphSettings settings) {
        this.owner = settings;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
