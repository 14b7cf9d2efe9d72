/*
 * Fans one event out to every handler held by a FlushWiring, in the order its items collection
 * iterates.
 */
package app.stream;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

final class FlushListener extends TypedHandler {
    private FlushWiring owner;

    FlushListener(FlushWiring spawner) {
        super();
        owner = spawner;
    }

    @Override
    public final void handle(Object tag, Marker2 args) {
        // A fresh iterator is taken on every event, so handlers added or removed between events
        // take part from the next one.
        Iterator<?> it = owner.items.iterator();
        while (it.hasNext()) {
            TypedHandler peer = ((TypedHandler) it.next());
            peer.handle(tag, args);
        }
    }
}
