/*
 * Abstract wrapper over a public ArrayList of AbstractTextBase subtypes.
 */
package app.collect;

import app.arrays.AbstractTextBase;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList<T extends AbstractTextBase> {

    public final List<T> items = new ArrayList<>();

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void add2(AbstractTextBase value) {
        // The cast to T is unchecked, so a value of another subtype is accepted here and fails
        // only when it is read as T.
        items.add((T) value);
    }

    public void addHandler(AbstractTextBase value) {
        add2(value);
    }

    public void replace(AbstractTextBase value) {
        // Clearing first leaves exactly one element afterwards.
        items.clear();
        items.add((T) value);
    }

    public void remove(AbstractTextBase value) {
        // Removes only the first equal element; an absent value leaves the list unchanged.
        items.remove(value);
    }
}
