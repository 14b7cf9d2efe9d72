/*
 * Fans one event out to every handler held by a SyncWiring, in the order its items collection
 * iterates.
 */
package app.stream;

import app.array2.Marker2;
import app.array2.TypedHandler;

import java.util.Iterator;

/**
 * Listener that forwards each event to every handler of a {@link SyncWiring}.
 */
final class BroadcastListener extends TypedHandler {
    private SyncWiring owner;

    BroadcastListener(SyncWiring spawner) {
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
