/*
 * Keeps key/value entries in insertion order in a list, plus a hash index from each non-null key
 * to its entry. The null key's entry is held in a separate field instead of the index. Key lookups
 * go through the index or that field, while positional reads use the list. Iteration yields keys,
 * not values. Only the first entry added for a key is indexed, and removal deletes every list
 * entry that matches the key.
 */
package app.collections.list;

import image.png.util.Registered;
import app.collections2.Equivalence;
import app.collections.Cursor2;
import app.collections.CultureComparator;
import app.collections.CultureStringHasher;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.collections.ObjectHasher;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import java.util.Comparator;

@Registered
public abstract class AbstractNamedList implements SizedCollection, TypedIterable {

    /**
     * Maps each non-null key to the first NamedValue added under it.
     */
    private Hashtable2 namedIndex;
    private GrowableList entries;
    /**
     * Entry for the null key, which is never placed in namedIndex.
     */
    private NamedValue defaultEntry;

    private Equivalence equivalence;

    private boolean ordered = false;
    private ObjectHasher hasher = CultureStringHasher.getInstance();
    private Comparator comparer = CultureComparator.getInstance();
    private int capacity = 0;

    protected AbstractNamedList() {
        reset2();
    }

    /**
     * Drops both structures and rebuilds them empty. The index uses the equivalence when one is
     * set; otherwise it uses the hasher and comparer. From the constructor the equivalence is
     * still null, so the second path is taken.
     */
    private void reset2() {

        if (namedIndex != null) {
            namedIndex.clear();
            namedIndex = null;
        }

        if (entries != null) {
            entries.clear();
            entries = null;
        }

        if (this.equivalence != null) {
            namedIndex = new Hashtable2(capacity, equivalence);
        } else {
            namedIndex = new Hashtable2(capacity, hasher, comparer);
        }
        entries = new GrowableList();
        this.defaultEntry = null;
    }

    /**
     * Null keys resolve to defaultEntry and all other keys go through the index, so a missing key
     * returns null.
     */
    private NamedValue findEntry(String key) {

        if (key != null) {
            return (NamedValue) this.namedIndex.getValue2(key);
        } else {
            return defaultEntry;
        }
    }

    /**
     * Clears the key from the index (or clears defaultEntry for null), then deletes every list
     * position whose key matches. Matching uses the comparer when it is set and the equivalence
     * otherwise.
     */
    protected final void removeByKey(String key) {

        if (key != null) {
            this.namedIndex.removeEntry(key);
        } else {
            this.defaultEntry = null;
        }

        // Remove each entry whose key matches the key
        int i = 0;
        int len = this.entries.size();
        while (i < len) {

            String current = this.getKeyAt(i);
            boolean eq;
            if (this.comparer != null) {
                eq = this.comparer.compare(current, key) == 0;
            } else {
                eq = this.equivalence.equalKeys(current, key);
            }
            if (eq) {
                // After removeAt the next entry shifts into position i, so i stays put and only
                // len shrinks; for keys [a,b,a], removing a visits indexes 0, 0, 1.
                entries.removeAt(i);

                len--;
            } else {
                i++;
            }
        }
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public Cursor2 iterator_2() {
        return new EntryIterator(this);
    }

    @Override
    public java.util.Iterator iterator() {
        return iterator_2();
    }

    protected final Object getValue(String key) {
        NamedValue entry = this.findEntry(key);
        if (entry == null) {
            return null;
        }
        return entry.value;
    }

    protected final String getKeyAt(int index) {

        NamedValue entry = (NamedValue) this.entries.get4(index);
        return entry.key;
    }

    protected final Object getValueAt(int index) {
        NamedValue entry = (NamedValue) this.entries.get4(index);
        return entry.value;
    }

    /**
     * Updates the value of the entry found by key in place, which also changes the shared list
     * entry, or appends a new entry when none exists.
     */
    protected final void putValue(String key, Object value) {
        NamedValue entry = this.findEntry(key);
        if (entry != null) {
            entry.value = value;
        } else {
            this.addEntry(key, value);
        }
    }

    /**
     * A repeated key is never re-indexed, so the index keeps pointing at the first entry for that
     * key and lookups ignore later duplicates.
     */
    protected final void addEntry(String key, Object value) {

        NamedValue nv = new NamedValue(key, value);
        if (key == null) {
            if (this.defaultEntry == null) {
                this.defaultEntry = nv;
            }
        } else if (this.namedIndex.getValue2(key) == null) {
            this.namedIndex.replaceEntry(key, nv);
        }
        this.entries.indexOf2(nv);
    }

    @Override
    public int size() {
        return this.entries.size();
    }

    /**
     * Mutable pair, so putValue can change a value without touching the list or the index.
     */
    static final class NamedValue {

        public NamedValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String key;

        public Object value;
    }

    /**
     * Walks the owner's keys by position without copying them, starting before the first entry.
     */
    @Registered
    static final class EntryIterator implements Cursor2 {

        private AbstractNamedList owner;
        private int position;

        EntryIterator(AbstractNamedList owner) {

            this.owner = owner;
            this.reset();
        }

        @Override
        public final boolean hasNext() {

            // hasNext advances the position itself, so it must be called exactly once before each
            // next; a second call skips an entry.
            this.position++;
            return position < owner.size();
        }

        @Override
        public final Object next() {

            // Calling next before hasNext, or after hasNext returned false, leaves the position
            // out of range and throws.
            if (this.position >= owner.size() || this.position < 0) {
                throw new InvalidOperationException();
            }
            return this.owner.getKeyAt(this.position);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        public final void reset() {
            position = -1;
        }
    }
}
