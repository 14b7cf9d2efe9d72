/*
 * A string-keyed dictionary that starts list-backed and switches to a hash table once it holds
 * more than 10 entries. Every read and write is forwarded to whichever store is active. Exactly
 * one of the two store fields is non-null at a time. useComparator decides whether the culture
 * comparer and hasher are used; otherwise null is passed for both.
 */
package app.collections.list;

import image.png.util.Registered;
import app.collections.CompareInfo;
import app.collections.Cursor2;
import app.collections.CultureComparator;
import app.collections.CultureStringHasher;
import app.collections.Hashtable2;
import app.collections.IndexedEntryIterator;
import app.collections.SizedCollection;
import app.array2.ObjectArray;
import java.util.Iterator;

@Registered
public class AdaptiveStore implements SizedCollection, CompareInfo {

    private ListDictionary arrayStore;
    private Hashtable2 mapStore;
    /**
     * Kept so that migration can rebuild the same comparer and hasher choice.
     */
    private boolean useComparator;

    public AdaptiveStore() {
        this(0, false);
    }

    public AdaptiveStore(int capacity, boolean useComparator) {

        this.useComparator = useComparator;
        CultureComparator comparer = null;
        if (useComparator) {
            comparer = CultureComparator.getInstance();
        }
        CultureStringHasher hasher = null;
        if (useComparator) {
            hasher = CultureStringHasher.getInstance();
        }
        // Small stores stay list-based until they grow past 10 entries
        if (capacity <= 10) {
            this.arrayStore = new ListDictionary(comparer);

        } else {
            this.mapStore = new Hashtable2(capacity, hasher, comparer);
        }
    }

    private CompareInfo activeStore() {

        if (arrayStore != null) {
            return this.arrayStore;
        } else {
            return mapStore;
        }
    }

    /**
     * Builds the hash table from the list's contents before clearing the list. Nulling arrayStore
     * makes activeStore return the map from then on.
     */
    private void migrateToMap() {

        CultureComparator comparer = null;
        if (useComparator) {
            comparer = CultureComparator.getInstance();
        }
        CultureStringHasher hasher = null;
        if (useComparator) {
            hasher = CultureStringHasher.getInstance();
        }

        this.mapStore = new Hashtable2(arrayStore, hasher, comparer);
        this.arrayStore.clear();
        this.arrayStore = null;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public SizedCollection copy() {
        return (SizedCollection) activeStore().copy();
    }

    @Override
    public void copyInto(ObjectArray array, int index) {
        activeStore().copyInto(array, index);
    }

    @Override
    public void putEntry(Object key, Object value) {
        activeStore().putEntry(key, value);
        // The size check runs after the write: the 11th distinct key gives size 11 > 10 and
        // triggers migration. Removals never switch back to the list.
        if (this.arrayStore != null && size() > 10) {
            this.migrateToMap();
        }
    }

    @Override
    public void replaceEntry(Object key, Object value) {
        activeStore().replaceEntry(key, value);
        if (this.arrayStore != null && size() > 10) {
            this.migrateToMap();
        }
    }

    @Override
    public void removeEntry(Object name) {
        activeStore().removeEntry(name);
    }

    @Override
    public Iterator iterator() {
        return this.cursor();
    }

    public IndexedEntryIterator cursor() {
        return activeStore().entryIterator();
    }

    @Override
    public IndexedEntryIterator entryIterator() {
        return cursor();
    }

    @Override
    public Cursor2 iterator_2() {
        return cursor();
    }

    @Override
    public SizedCollection asSized() {
        return activeStore().asSized();
    }

    @Override
    public int size() {
        return activeStore().size();
    }

    @Override
    public boolean containsKey2(Object name) {
        return this.activeStore().containsKey2(name);
    }

    @Override
    public Object getValue2(Object name) {
        return this.activeStore().getValue2(name);
    }
}
