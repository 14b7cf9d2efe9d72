/*
 * Typed list of TableRenderer items backed by an untyped ObjectList. get casts each stored item
 * back to TableRenderer. set delegates to insertItem at the index, while add and addNew append.
 * addNew also returns the new empty renderer so the caller can fill it. Both iterator forms hand
 * out the backing list's resettable iterator.
 */
package app.layout;

import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

import java.util.Iterator;

public final class PdfArray implements ResettableIterable {
    private ObjectList items = new ObjectList();

    public final TableRenderer get(int index) {
        return Types.cast(items.getItem(index), TableRenderer.class);
    }

    public final void set(int index, TableRenderer value) {
        items.insertItem(index, value);
    }

    public final int getCount() {
        return items.size();
    }

    public final TableRenderer addNew() {
        TableRenderer instance = new TableRenderer();

        items.addItem(instance);

        return instance;
    }

    @Override
    public final ResettableIterator iterator_2() {
        return items.iterator_2();
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    public final void swap(int i, int secondPosition) {
        Object first = items.getItem(i);
        items.setItem(i, items.getItem(secondPosition));
        items.setItem(secondPosition, first);
    }

    public final void add(TableRenderer item) {
        items.addItem(item);
    }
}
