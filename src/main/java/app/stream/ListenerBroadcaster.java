/*
 * Relays a single handle call to every TypedHandler in the registry's listeners collection, in
 * iteration order, passing the same object and marker to each.
 */
package app.stream;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class ListenerBroadcaster extends TypedHandler {
    private ListenerRegistry context;
    ListenerBroadcaster (ListenerRegistry listenerRegistry) {
        super();
        this.context = listenerRegistry;
    }
    @Override
    public final void handle (Object object, Marker2 marker2) {
        Iterator iterator = this.context.listeners.iterator();
        while (iterator.hasNext()) {
            // Elements are cast, so one that is not a TypedHandler throws ClassCastException; any
            // exception here skips the handlers that remain.
            TypedHandler handler = (TypedHandler)iterator.next();
            handler.handle(object, marker2);
        }
    }
}
