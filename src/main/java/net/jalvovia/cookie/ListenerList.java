/*
 * An ItemList of TypedConverter observers tied to a ConnectionPool; ListenerBroadcaster reads its
 * items.
 */
package net.jalvovia.cookie;

import app.arrays.TypedConverter;
import app.collect.ItemList;

final class ListenerList extends ItemList<TypedConverter> {
    private ConnectionPool pool;

    ListenerList(ConnectionPool parent) {
        this.pool = parent;
        new ListenerBroadcaster(this);
    }
}
