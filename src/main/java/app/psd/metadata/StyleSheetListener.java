/*
 * Observer that calls markDirty on its BoxBoundsProperties owner on each notification, paying no
 * attention to the sender or event passed in.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class StyleSheetListener extends TypedHandler {
    private BoxBoundsProperties owner;

    StyleSheetListener(BoxBoundsProperties properties) {
        this.owner = properties;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }
}
