/*
 * An ItemList of BlockInfo observers tied to a ConnectionPool; ListenerBroadcaster reads its
 * items.
 */
package net.jalvovia.cookie;

import app.lib.core.base.runtime.arrays.BlockInfo;
import app.collect.ItemList;

final class ListenerList extends ItemList<BlockInfo> {
    private ConnectionPool pool;

    ListenerList(ConnectionPool parent) {
        this.pool = parent;
        new ListenerBroadcaster(this);
    }
}
