/*
 * Keeps the items array by reference: setItems stores it as given, null included, and getItems
 * returns that same array.
 */
package imaging.psd.core.engine.nodes;

/**
 * Container for an array of {@link ViewSettings} items.
 *
 * @see Node2
 * @see ViewSettings
 */
public class ArrayContainer implements Node2 {
    private ViewSettings[] items;

    public final void setItems(ViewSettings[] v) {
        this.items = v;
    }

    public final ViewSettings[] getItems() {
        return this.items;
    }
}
