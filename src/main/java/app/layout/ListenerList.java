/*
 * Holds a FitChart's listeners; its constructor installs a ListenerBroadcaster over this list as
 * the chart's listener, so chart notifications reach every entry.
 */
package app.layout;

import app.arrays.TypedConverter;
import app.collect.ItemList;

/**
 * Chains our owner's multicast event listener.
 */
final class ListenerList extends ItemList<TypedConverter> {

    /** The list owner. */
    private FitChart owner;

    /**
     * Takes charge of our owner's thrown events.
     *
     * @param owner The owning chart.
     */
    ListenerList(final FitChart owner) {
        this.owner = owner;
        this.owner.listener = new ListenerBroadcaster(this);
    }
}
