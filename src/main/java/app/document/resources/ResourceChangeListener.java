/*
 * Event handler that ignores the sender and the event and tells its owning ResourceSet that it
 * changed.
 */
package app.document.resources;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ResourceChangeListener extends TypedHandler {

    private ResourceSet owner;

    ResourceChangeListener(ResourceSet set) {
        owner = set;
    }
    @Override
    public final void handle(Object sender, Marker2 event) {
        owner.notifyChanged();
    }
}
