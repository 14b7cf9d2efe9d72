/*
 * Observer that calls markDirty on its PhotoshopSection owner for any event, regardless of which
 * object sent it or why.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class PhotoshopListener extends TypedHandler {
    private PhotoshopSection owner;

    PhotoshopListener(PhotoshopSection section) {
        this.owner = section;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        this.owner.markDirty();
    }

}
