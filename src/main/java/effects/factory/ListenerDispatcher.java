/*
 * Passes one event to every handler in a ListenerList, holding the owner's listeners list as a
 * lock while it loops over the entries.
 */
package effects.factory;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.graphics.shape.ArcShape;

final class ListenerDispatcher extends TypedHandler {

    private ListenerList registry;

    ListenerDispatcher(ListenerList registry) {
        this.registry = registry;
    }

    @Override
    public final void handle(Object caller, Marker2 args) {
        // If args is not an ArcShape, this cast throws ClassCastException before any handler runs.
        ArcShape arc = (ArcShape) args;
        // For a list built by EffectSet, owner.listeners is that same list, so this locks the
        // registry itself.
        synchronized (registry.owner.listeners) {
            for (TypedHandler<ArcShape> entry : registry.items) {
                entry.handle(caller, arc);
            }
        }
    }

}
