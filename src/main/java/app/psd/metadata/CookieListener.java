/*
 * Observer that calls markDirty on its LinesSection owner whenever its source reports any event,
 * whatever the arguments.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class CookieListener extends TypedHandler {
    private LinesSection owner;

    CookieListener(LinesSection section) {
        this.owner = section;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
