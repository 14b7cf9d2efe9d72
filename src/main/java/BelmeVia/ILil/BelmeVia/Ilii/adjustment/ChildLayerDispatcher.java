/*
 * Relays a changed event to every handler in the owning LayerListenerHolder's items collection,
 * after casting the marker to TiledFilterStage.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.tile.filter.TiledFilterStage;
import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class ChildLayerDispatcher extends TypedHandler {
    private LayerListenerHolder owner;

    ChildLayerDispatcher(LayerListenerHolder layerListenerHolder) {
        this.owner = layerListenerHolder;
    }

    @Override
    public final void handle(Object obj, Marker2 marker2) {
        // The cast fails with ClassCastException before any handler runs if the marker is some
        // other type.
        TiledFilterStage args = (TiledFilterStage) marker2;
        // Forward the event to every registered handler
        for (Iterator iterator = this.owner.items.iterator(); iterator.hasNext();) {
            TypedHandler handler = (TypedHandler) iterator.next();
            // Handlers run in iteration order, and an exception from one stops delivery to the
            // rest.
            handler.handle(obj, args);
        }
    }
}
