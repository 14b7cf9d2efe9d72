/*
 * Fans one event out to every observer in a ListenerList, passing along the original sender and
 * event unchanged, in iteration order, at the moment the event fires.
 */
package net.jalvovia.cookie;

import app.arrays.TypedConverter;
import app.arrays.EmptyValue;

import java.util.Iterator;

final class ListenerBroadcaster extends TypedConverter {
    private ListenerList list;

    ListenerBroadcaster(ListenerList list)   {
		this.list = list;
	}

    @Override
    public final void handle(Object sender, EmptyValue event) {
            Iterator iterator = this.list.items.iterator();

            while (iterator.hasNext()) {
                TypedConverter observer = (TypedConverter)iterator.next();
                observer.handle(sender, event);
            }

    }

}
