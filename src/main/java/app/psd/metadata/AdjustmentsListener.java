/*
 * Forwards each event from the adjustments object to ParagraphSettings.dispatch, which makes the
 * owning paragraph settings refresh.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class AdjustmentsListener extends TypedHandler {
    private ParagraphSettings owner;

    AdjustmentsListener(ParagraphSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        ParagraphSettings.dispatch(this.owner, sender, e);
    }
}
