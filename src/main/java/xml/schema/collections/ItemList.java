/*
 * An ordered collection of schema objects that can be added to: one object at a time or all the
 * objects of another collection, in their order. copyToArray writes them into an array from an
 * index on.
 */
package xml.schema.collections;

import app.array2.ObjectArray;

public class ItemList extends ItemCollection {

    /** Appends item and returns its index. */
    public int addItem(Object item) {
        items.add(item);
        return items.size() - 1;
    }

    public void addCollection(ItemCollection collection) {
        items.addAll(collection.items);
    }

    /** The array must have room from index on for size() items. */
    public void copyToArray(ObjectArray array, int index) {
        for (int i = 0; i < items.size(); i++) {
            array.setValueAt(items.get(i), index + i);
        }
    }
}
