/*
 * Stores entries in two parallel arrays, keys and values, kept in ascending key order by a
 * comparator. Lookups, additions and replacements therefore use binary search over the first count
 * slots. Insertions grow both arrays together, shift later entries right by one, and bump a
 * modification counter. The key and value views and the three enumerators read the outer arrays
 * directly rather than copying them. Each enumerator records the counter when created and fails in
 * hasNext if the lookup changed since; enumerators advance in hasNext, so next and the getters
 * only read what the last hasNext call loaded.
 */
package app.collections2;

import app.array2.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.collection.circular.ComparatorBase;
import app.collections.IndexedEntryIterator;
import css.values.ComponentLookup;
import image.png.util.Registered;
import pdf.graphics.PdfUtils;

import java.util.Comparator;
import java.util.Iterator;
import css.values.Copyable;

/**
 * Key/value lookup kept sorted by key in parallel arrays. Keys and values can also be read by ordinal index
 * through the collections returned by {@link #keysCollection()} and {@link #valuesCollection()}.
 */
public final class DictLookup<TKey, TValue> implements ObjectCollection<MapEntry<TKey, TValue>>, Map2<TKey, TValue>, IterableCollection<MapEntry<TKey, TValue>> {

    /**
     * Created lazily by keysCollection and then reused, so every call returns the same live view.
     */
    private KeysCollection<TKey, TValue> keysView;
    private ValuesCollection<TKey, TValue> valuesView;
    /**
     * Only slots 0 to count-1 hold entries; keys[i] and values[i] belong together, and the keys in
     * that range stay sorted by comparer, which every binary search here relies on.
     */
    private Object[] keys = EMPTY_KEYS;
    private Object[] values = EMPTY_VALUES;
    /**
     * Number of live entries; it is also the search bound and the upper index limit for the views.
     */
    private int count = 0;
    /**
     * Incremented by every insert, every put that replaces a value and every clear; enumerators
     * compare it to the value they captured.
     */
    private int modCount;
    /**
     * Set to natural ordering by the instance initializer and not reassigned in this class, so
     * keys need to be mutually comparable under that ordering.
     */
    private Comparator<TKey> comparer;

    /**
     * Shared zero-length arrays, so a new lookup allocates nothing until its first insert.
     */
    private static Object[] EMPTY_KEYS = new Object[]{};

    private static Object[] EMPTY_VALUES = new Object[]{};

    // natural ordering by default
    {
        comparer = ComparatorBase.naturalOrder();
    }

    // Binary search for the key; -1 if it is not present
    private int indexOf(final Object key) {
        // A null key is refused before searching, so the comparator never receives it.
        if (key == null) {
            PdfUtils.failFormat("key");
        }

        // Searches only the first count slots; the spare capacity beyond them holds nulls that
        // must not be compared.
        final int result =
                ObjectArray.binarySearch(ObjectArray.wrapVector(keys), 0,
                        count, key,
                        comparer
                );
        // Collapses every not-found result, which encodes an insertion point, to -1, so callers
        // only test for a negative index.
        return result < 0 ? -1 : result;
    }

    // Inserts at the given position, growing the arrays when full and shifting the following entries
    private void insert(final int index, final Object key, final Object value) {
        // Growth happens only when every slot is used; otherwise the shift below already has room
        // for one more entry.
        if (count == keys.length) {
            final int newCapacity =
                    count + 1;
            // An empty array jumps to 4 slots, otherwise capacity doubles: 4 becomes 8, 8 becomes
            // 16.
            final int num =
                    keys.length == 0
                            ? 4
                            : (keys.length << 1);
            // Takes the larger of the doubled size and count+1, so the result always leaves room
            // for the new entry.
            final int capacity =
                    num >= newCapacity
                            ? num
                            : newCapacity;
            if (capacity != keys.length) //refresh capacity
            {
                if (capacity < count) {
                    PdfUtils.failPair("value", "Capacity is set to a value that is less than Count");
                }

                if (capacity > 0) {
                    final Object[] keys =
                            new Object[capacity];
                    final Object[] values =
                            new Object[capacity];
                    // Only the live prefix is copied; the remaining slots of the new arrays stay
                    // null.
                    if (count > 0) {

                        ObjectArray.copyArrayRange(ObjectArray.wrapVector(this.keys), 0, ObjectArray.wrapVector(keys), 0, count);
                        ObjectArray.copyArrayRange(ObjectArray.wrapVector(this.values), 0, ObjectArray.wrapVector(values), 0, count);
                    }

                    // Both arrays are replaced together so keys and values keep the same length
                    // and matching indexes.
                    this.keys = keys;
                    this.values = values;
                } else {
                    this.keys = EMPTY_KEYS;
                    this.values = EMPTY_VALUES;
                }
            }
        }

        // Opens a gap at index by moving the tail right by one; with count 3 and index 1, slots 1
        // and 2 move to 2 and 3. Appending at index equal to count needs no move.
        if (index < count) {
            ObjectArray.copyArrayRange(ObjectArray.wrapVector(keys), index, ObjectArray.wrapVector(keys), index + 1, count - index);
            ObjectArray.copyArrayRange(ObjectArray.wrapVector(values), index, ObjectArray.wrapVector(values), index + 1, count - index);
        }

        // The key lands where binary search said it belongs, so order is kept without re-sorting.
        keys[index] = key;
        values[index] = value;
        ++count;
        // Changing the counter makes any enumerator created before this insert fail on its next
        // hasNext.
        ++modCount;
    }

    /**
     * Gets a {@link KeysCollection} containing the keys of this {@link DictLookup}.
     */
    public final List2<TKey>
    keysCollection() {
        // The view holds no copy of the keys, so later inserts show through it.
        if (keysView == null) {
            keysView = new KeysCollection<TKey, TValue>(this);
        }
        return keysView;
    }

    /**
     * Adds a new entry; fails if an element with the same key already exists.
     */
    public final void add(final Object key, final Object value) {
        if (key == null) {
            PdfUtils.failFormat("key");
        }

        // Unlike indexOf, the raw result is kept because its complement is the insertion point:
        // for keys 10, 20, 30 and key 25 the search yields -3, and ~(-3) is 2, between 20 and 30.
        final int index =
                ObjectArray.binarySearch(ObjectArray.wrapVector(keys), 0,
                        count, key,
                        comparer
                );
        // Duplicate keys are rejected here, so each key occurs at most once in the arrays.
        if (index >= 0) {
            PdfUtils.failState("An element with the same key already exists");
        }
        // a negative search result is the complement of the insertion point
        insert(~index
                , key, value);
    }

    /**
     * Sets the value for the key, replacing an existing one or inserting a new entry.
     */
    @Override
    public final void put(final Object key, final Object value) {
        if (key == null) {
            PdfUtils.failFormat("key");
        }

        final int index =
                ObjectArray.binarySearch(ObjectArray.wrapVector(keys), 0,
                        count, key,
                        comparer
                );
        // An existing key keeps its slot and only its value changes; the counter still moves, so
        // open enumerators fail even though the order did not change.
        if (index >= 0) {
            values[index] = value;
            ++modCount;
        } else {
            // A missing key is inserted at its sorted position, exactly as add does.
            insert(~index
                    , key, value);
        }
    }

    @Override
    public final Object get(final Object key) {
        // A missing key throws app.errors.keys.KeyNotFoundException instead of returning null, so a
        // stored null value is distinguishable from an absent key.
        final int index = indexOf(key);
        if (index < 0) {
            throw new app.errors.keys.KeyNotFoundException();
        }

        return values[index];
    }

    @Override
    public final void clear() {
        // The counter is bumped even when the lookup is already empty, so clearing always
        // invalidates open enumerators.
        ++modCount;

        // Only the used range is nulled, dropping references to old keys and values while keeping
        // the allocated capacity for reuse.
        ObjectArray.clearRange(ObjectArray.wrapVector(keys), 0, count);
        ObjectArray.clearRange(ObjectArray.wrapVector(values), 0, count);
        count = 0;
    }

    @Override
    public final ObjectCollection getKeys() {
        return keysCollection();
    }

    /**
     * Returns an iterator over the entries of this lookup.
     */
    @Override
    public final ObjectIterator<MapEntry<TKey, TValue>> iterator_2() {
        // The enumerator starts before the first entry, so hasNext must be called before any entry
        // is read.
        return new EntryEnumerator<TKey, TValue>(this, 1);
    }

    @Override
    public final ObjectIterator<MapEntry<TKey, TValue>> entryIterator() {
        return iterator_2();
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    /**
     * Gets an object containing the values in this {@link DictLookup}.
     */
    public final List2<TValue> valuesCollection() {
        if (valuesView == null) {
            valuesView = new ValuesCollection<TKey, TValue>(this);
        }

        return valuesView;
    }

    @Override
    public final ObjectCollection getValues() {
        return valuesCollection();
    }

    @Override
    public final int size() {
        // Reports live entries, not array capacity.
        return count;
    }

    /**
     * Read-only list view over the values in key order; every read goes to the map's current
     * values array, and each mutating method reports an unsupported operation.
     */
    @Registered
    final class ValuesCollection<TKey, TValue> implements ObjectCollection<TValue>, IterableCollection<TValue>, List2<TValue> {
        private DictLookup<?, ?> outer = DictLookup.this;
        private DictLookup<TKey, TValue> map;

        public ValuesCollection(DictLookup<TKey, TValue> map) {
            this.map = map;
        }

        @Override
        public final TValue get(int index) {
            // Guards against negative indexes and against reading spare capacity past count.
            if ((index < 0) || (index >= map.count)) {
                PdfUtils.failPair("index", "index is less than zero or index is equal to or greater than Count");
            }
            return (TValue) map.values[index];
        }

        @Override
        public final boolean contains(Object value) {
            PdfUtils.failUnsupported("Operation not supported");
            return false;
        }

        @Override
        public final boolean add(TValue item) {
            PdfUtils.failUnsupported("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int i) {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final TValue set(final int index, final TValue value) {
            PdfUtils.failUnsupported("Operation not supported");
            return null;
        }

        @Override
        public final void clear() {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final int indexOf(final Object value) {
            // Values are not sorted, so this is a linear scan over the live range rather than a
            // binary search.
            return ObjectArray.indexOf(ObjectArray.wrapVector(map.values), value, 0, map.size());
        }

        @Override
        public final ObjectIterator<TValue> iterator_2() {
            // Built through outer because the enumerator is an inner class and needs an enclosing
            // instance.
            return outer.new ValueEnumerator<TKey, TValue>(map);
        }

        @Override
        public final Iterator iterator() {
            return iterator_2();
        }

        @Override
        public final void insert(int i, Object e) {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final void toArray2(Object[] array, int arrayIndex) {
            // Copies exactly count values into array starting at arrayIndex; the caller must
            // supply enough room.
            ObjectArray.copyArrayRange(ObjectArray.wrapVector(map.values), 0, ObjectArray.wrapVector(array), arrayIndex, map.size());
        }

        @Override
        public final int size() {
            return map.count;
        }
    }

    /**
     * Read-only list view over the keys in sorted order; like the values view it reads the live
     * array and refuses changes.
     */
    @Registered
    final class KeysCollection<TKey, TValue> implements ObjectCollection<TKey>, IterableCollection<TKey>, List2<TKey> {
        private DictLookup<?, ?> outer = DictLookup.this;
        private DictLookup<TKey, TValue> map;

        public KeysCollection(DictLookup<TKey, TValue> map) {
            this.map = map;
        }

        @Override
        public final TKey get(int index) {
            if ((index < 0) || (index >= map.count)) {
                PdfUtils.failPair("index", "index is less than zero or index is equal to or greater than Count");
            }
            return (TKey) map.keys[index];
        }

        @Override
        public final boolean contains(Object value) {
            PdfUtils.failUnsupported("Operation not supported");
            return false;
        }

        @Override
        public final boolean add(TKey item) {
            PdfUtils.failUnsupported("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int i) {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final TKey set(final int index, final TKey value) {
            PdfUtils.failUnsupported("Operation not supported");
            return null;
        }

        @Override
        public final void clear() {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final int indexOf(final Object value) {
            if (value == null) {
                PdfUtils.failFormat("key");
            }

            // Keys are sorted, so position lookup uses binary search with the map's comparer; any
            // not-found code becomes -1, as in indexOf.
            final int result =
                    ObjectArray.binarySearch(ObjectArray.wrapVector(map.keys), 0, map
                            .size(), value, map.comparer);

            if (result >= 0) {
                return result;
            }

            return -1;
        }

        @Override
        public final ObjectIterator<TKey> iterator_2() {
            return outer.new KeyEnumerator<TKey, TValue>(map);
        }

        @Override
        public final Iterator iterator() {
            return iterator_2();
        }

        @Override
        public final void insert(int i, Object e) {
            PdfUtils.failUnsupported("Operation not supported");
        }

        @Override
        public final void toArray2(Object[] array, int arrayIndex) {
            ObjectArray.copyArrayRange(ObjectArray.wrapVector(map.keys), 0, ObjectArray.wrapVector(array), arrayIndex, map.size());
        }

        @Override
        public final int size() {
            return map.count;
        }
    }

    /**
     * Value iterator whose hasNext both tests and advances; next returns the value loaded by the
     * last successful hasNext.
     */
    @Registered
    final class ValueEnumerator<TKey, TValue> implements ObjectIterator<TValue>, Disposable {
        private int version;
        private int index;
        private DictLookup<TKey, TValue> map;
        private Object current;

        public ValueEnumerator(DictLookup<TKey, TValue> map) {
            this.map = map;
            // Records the map's counter at creation; any later insert, put or clear makes hasNext
            // fail.
            this.version = map.modCount;
        }

        @Override
        public final void dispose() {
            // Resets to the start so the same enumerator can be walked again, provided the map is
            // unchanged.
            index = 0;
            current = null;
        }

        // advances to the next value; next() then returns it
        @Override
        public final boolean hasNext() {
            if (version != map.modCount) {
                PdfUtils.fail("failed version");
            }

            // Comparing as unsigned values means a negative index counts as huge and ends the walk
            // instead of indexing the array.
            if (Integer.toUnsignedLong(index) < Integer.toUnsignedLong(map.size()))
            {

                current = map.values[index];
                ++index;

                return true;
            } else {
                // Parks index past the end; with 3 entries it becomes 4, and further hasNext calls
                // keep returning false.
                index = map.size() + 1;
                current = null;
                return false;
            }
        }

        @Override
        public final TValue next() {
            return (TValue) current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Key iterator built the same way as the value iterator, but reading the sorted keys array.
     */
    @Registered
    final class KeyEnumerator<TKey, TValue> implements ObjectIterator<TKey>, Disposable {
        private int version;
        private int index;
        private DictLookup<TKey, TValue> map;
        private Object current;

        public KeyEnumerator(DictLookup<TKey, TValue> map) {
            this.map = map;
            this.version = map.modCount;
        }

        @Override
        public final void dispose() {
            index = 0;
            current = null;
        }

        // advances to the next key; next() then returns it
        @Override
        public final boolean hasNext() {
            if (version != map.modCount) {
                PdfUtils.fail("failed version");
            }

            if (Integer.toUnsignedLong(index) < Integer.toUnsignedLong(map.size()))
            {

                // Keys come out in comparator order because the array is kept sorted.
                current = map.keys[index];
                ++index;

                return true;
            } else {
                index = map.size() + 1;
                current = null;
                return false;
            }
        }

        @Override
        public final TKey next() {
            return (TKey) current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Iterator over the entries of a {@link DictLookup}.
     */
    @Registered
    static final class EntryEnumerator<TKey, TValue>
            extends Copyable<EntryEnumerator>
            implements Disposable, IndexedEntryIterator, ObjectIterator
    {
        /**
         * Map being walked; left null by the no-argument constructor until copyTo fills it from
         * another enumerator.
         */
        private DictLookup<TKey, TValue> map;
        /**
         * 0 means before the first entry, 1 to count means the entry at index-1 is loaded, and
         * count+1 means finished.
         */
        private int index;
        private int version;
        /**
         * Selects which entry type next builds.
         */
        private int state;
        private Object key;
        private Object value;

        {
            this.index = 0;
        }

        public EntryEnumerator() {
        }

        public EntryEnumerator(DictLookup<TKey, TValue> map, int state) {
            this.map = map;
            this.version = map.modCount;
            this.state = 1;

            this.key = null;
            this.value = null;
        }

        /**
         * Copies every field, including the captured counter, so the copy fails or succeeds
         * exactly as the source would.
         */
        private void copyTo(final EntryEnumerator enumerator) {
            enumerator.map = this.map;
            enumerator.key = this.key;
            enumerator.value = this.value;
            enumerator.index = this.index;
            enumerator.version = this.version;
            enumerator.state = this.state;
        }

        /**
         * Used by both clone methods, so each returns an independent enumerator at the same
         * position.
         */
        public final EntryEnumerator duplicate() {
            final EntryEnumerator enu2 = new EntryEnumerator();
            copyTo(enu2);
            return enu2;
        }

        public final Object clone3() {
            return duplicate();
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.key = null;
            this.value = null;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (ObjectUtil.isSame(null, obj)) {
                return false;
            }

            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }

            final EntryEnumerator other =
                    (EntryEnumerator) (obj instanceof EntryEnumerator
                            ? obj
                            : null);
            // Two enumerators are equal only when they walk the same map at the same position with
            // the same loaded entry, counter and state.
            return other != null &&
                    ObjectUtil.equalsSafe(other.map, this.map) && ObjectUtil.equalsSafe(other.key, this.key) &&
                    ObjectUtil.equalsSafe(other.value, this.value) && other.index == this.index &&
                    other.version == this.version && other.state == this.state;
        }

        @Override
        public final app.collections.MapEntry getEntry() {
            // Rejects reads before the first hasNext (index 0) and after the end (index count+1),
            // when no entry is loaded.
            if (this.index == 0 || this.index == this.map.size() + 1) {
                PdfUtils.fail("Enum operation cant happen");
            }

            return new app.collections.MapEntry(this.key, this.value);
        }

        @Override
        public final Object getKey() {
            if (this.index == 0 || this.index == this.map.size() + 1) {
                PdfUtils.fail("Enum operation cant happen");
            }

            return this.key;
        }

        @Override
        public final Object getValue() {
            if (this.index == 0 || this.index == this.map.size() + 1) {
                PdfUtils.fail("Enum operation cant happen");
            }

            return this.value;
        }

        // advances to the next entry; next(), getKey() and getValue() then read it
        @Override
        public final boolean hasNext() {
            // Fails if the map changed since this enumerator was created or copied.
            if (this.version != this.map.modCount) {
                PdfUtils.fail("failed version");
            }

            // Loads key and value from the same slot, then moves on; with 2 entries successive
            // calls return true, true, false.
            if (Integer.toUnsignedLong(this.index) < Integer.toUnsignedLong(this.map.size())) {
                this.key = this.map.keys[this.index];
                this.value = this.map.values[this.index];
                ++this.index;
                return true;
            }

            // Clears the loaded pair and sets the finished marker, so the getters and next refuse
            // to read afterwards.
            this.index = this.map.size() + 1;
            this.key = null;
            this.value = null;
            return false;
        }

        @Override
        public final Object next() {
            if (this.index == 0 || this.index == this.map.size() + 1) {
                PdfUtils.fail("Enum operation cant happen");
            }
            // State 2 yields an app.collections.MapEntry; any other state yields the
            // app.collections2 MapEntry typed with TKey and TValue.
            if (this.state == 2) {
                return new app.collections.MapEntry(this.key, this.value);
            }

            return new MapEntry<TKey, TValue>((TKey) this.key
                    , (TValue) this.value);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void assign(Object obj) {
            // Overwrites the given enumerator with this one's map, position and counter; obj must
            // be an EntryEnumerator or the cast fails.
            copyTo((EntryEnumerator) obj);
        }
    }
}
