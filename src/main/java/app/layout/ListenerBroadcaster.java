/*
 * Fans one handle call out to every TypedConverter in a ListenerList, passing sender and event
 * through unchanged.
 */
package app.layout;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;

/**
 * Propagates our parent's event.
 */
final class ListenerBroadcaster extends TypedConverter {

    /** The list to propagate from. */
    private ListenerList owner;

    /**
     * Merely assigns our owner. No further initialization necessary.
     *
     * @param owner The owner to multicast.
     */
    ListenerBroadcaster(final ListenerList owner) {
        this.owner = owner;
    }

    /** Multicasts the event to every registered listener. */
    @Override
    public final void handle(final Object sender, final EmptyValue event) {
        // Reads the list at call time, so listeners added after construction are included; an
        // empty list makes this a no-op.
        for (final TypedConverter listener : owner.items) {
            listener.handle(sender, event);
        }
    }
}
