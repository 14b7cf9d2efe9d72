/*
 * Fans one event out to every observer in a ListenerList, passing along the original sender and
 * event unchanged, in iteration order, at the moment the event fires.
 */
package net.jalvovia.cookie;

import app.lib.core.base.runtime.arrays.BlockInfo;
import app.arrays.EmptyValue;

import java.util.Iterator;

final class ListenerBroadcaster extends BlockInfo {
    private ListenerList list;

    ListenerBroadcaster(ListenerList list)   {
		this.list = list;
	}

    @Override
    public final void onEvent(Object sender, EmptyValue event) {
            Iterator iterator = this.list.items.iterator();

            while (iterator.hasNext()) {
                BlockInfo observer = (BlockInfo)iterator.next();
                observer.onEvent(sender, event);
            }

    }

}
