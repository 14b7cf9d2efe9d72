/*
 * Acts as the one listener a MacroblockInfo holds and relays each dispatched event to every
 * listener in the owning AnnotationFilter's list, in that list's iteration order.
 */
package app.crypto.rsa;

import app.array2.Marker2;

import java.util.Iterator;

final class ParameterAnnotationFilter extends MacroblockInfo.Listener {
    private AnnotationFilter parent;

    ParameterAnnotationFilter(AnnotationFilter filter) {
        super();
        this.parent = filter;
    }

    // Forwards the event to every registered listener.
    @Override
    public final void dispatchEvent(Object source, Marker2 marker) {
        // A fresh iterator is taken on each dispatch, so listeners added between events receive
        // later events.
        Iterator iterator = parent.items.iterator();

        while(iterator.hasNext()) {
            MacroblockInfo.Listener listener = (MacroblockInfo.Listener)iterator.next();
            listener.dispatchEvent(source, marker);
        }

    }
}
