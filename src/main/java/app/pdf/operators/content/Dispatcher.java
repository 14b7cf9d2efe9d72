/*
 * Forwards one state change to every listener in the owning signal's items, in iteration order.
 * Each listener gets the same source and the same previous and new state pair.
 */
package app.pdf.operators.content;

import java.util.Iterator;

final class Dispatcher extends ChangeListener {
    private ChangeSignal owner;

    Dispatcher(ChangeSignal signal) {
        this.owner = signal;
    }

    @Override
    public final void onChange(Object source,
                               IntPair args) {
        Iterator iterator
                = owner.items.iterator();
        for (; iterator.hasNext(); ) {
            ChangeListener listener = (ChangeListener) iterator.next();
            listener.onChange(source, args);
        }
    }
}
