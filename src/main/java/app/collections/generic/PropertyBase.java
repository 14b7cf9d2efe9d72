/*
 * Keeps key/value pairs in an Entry array ordered by the comparer, forming a sorted dictionary
 * with binary-search lookup. findIndex returns either a key's slot or the complement of its
 * insertion point. put uses that result to overwrite, reject or insert with a shift, growing the
 * array when it is full. removeAt shifts the tail left. Every change bumps version, which
 * KeyEnumerator checks. Keys are read through the read-only HashTable view, while getEnumerator
 * hands out a snapshot list of fresh entries.
 */
package app.collections.generic;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.Disposable;
import app.arrays.UnsupportedMethodException;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import app.collect.EnumeratorBase;

import java.util.Comparator;
import java.util.Iterator;

public class PropertyBase<TKey, TValue> implements IKeyedCollection, IDictionary<TKey, TValue>, ResettableIterable {


    /**
     * All ordering and key equality go through this comparer, so stored keys must be mutually
     * comparable by it.
     */
    private Comparator<TKey> comparer;
    private Entry[] entries;
    /**
     * Set to 0 or 4 here and to 4 on the first growth, while getCapacity reads entries.length
     * instead.
     */
    private int capacity;
    private int count = 0;
    private int version = 0;


    public PropertyBase() {
        this(4, null);
    }

    /**
     * A negative capacity throws. The array itself is sized to the requested capacity in
     * initialize, so a capacity of 0 gives an empty array that grows to 4 on the first insert.
     */
    public PropertyBase(int capacity, Comparator<TKey> comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("initialCapacity");
        }
        this.capacity = ((capacity == 0) ? 0 : 4);
        initialize(comparer, capacity, true);
    }

    public PropertyBase(Comparator<TKey> comparer) {
        this(4, comparer);
    }


    private void initialize(Comparator<TKey> comparer, int capacity, boolean isResizeable) {
        // A null comparer falls back to Comparer.getDefault.
        this.comparer = ((comparer == null) ? Comparer.getDefault() : comparer);
        this.entries = ArrayUtils.newArray(Entry.class, capacity);
        count = 0;
        version = 0;
    }

    /**
     * Because put is called with add false, adding a key that already exists throws
     * OutOfRangeException.
     */
    public void add(Object key, Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        put(key, value, false);
    }

    /**
     * The view holds this map, not a copy, so it reflects later changes.
     */
    public AbstractValue<TKey> getKeys() {
        return new HashTable<>(this);
    }

    public int indexOfKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        try {
            int i = findIndex(key);
            // any negative result collapses to -1
            return (0 + (i >> 31)) | i;
        }
        catch (SystemException e) {
            throw new InvalidStateException();
        }
    }

    @Override
    public Object get(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        // A missing key throws KeyNotFoundException instead of returning null.
        int i = findIndex(key);
        if (i >= 0) {
            return entries[i].getValue();
        }
        throw new KeyNotFoundException();
    }

    public void removeAt(int index) {
        Entry[] array = this.entries;
        int size = this.size();
        if (index < 0 || index >= size) {
            throw new ArgumentOutOfRangeException("index out of range");
        }
        // Counts the entries after index. Example: with size 4, removing index 1 gives 2, so slots
        // 2 and 3 move to 1 and 2. Only removing the final entry nulls its slot.
        var num = size - index - 1;
        if (num != 0) {
            SystemArray.copy(SystemArray.wrapVector(array), index + 1, SystemArray.wrapVector(array), index, num);
        }
        else {
            array[index] = null;
        }
        this.count--;
        this.version++;
    }

    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        return (findIndex(key) >= 0);
    }

    public boolean remove(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        // A missing key returns false and leaves version unchanged.
        int num = this.indexOfKey(key);
        if (num >= 0) {
            this.removeAt(num);
            return true;
        }
        return false;
    }

    @Override
    public IDictionaryIterator<Entry<TKey, TValue>> getEnumerator() {
        // Builds a separate list of new Entry objects from the first count slots. The returned
        // enumerator therefore iterates that list rather than this map's array, and it does not
        // check this map's version.
        var list = new GrowableList<Entry<TKey, TValue>>();
        for (int i = 0; i < this.count; i++) {
            Entry<TKey, TValue> entry = entries[i].copy();
            list.add3(new Entry<>(entry.getKey(), entry.getValue()));
        }
        return list.getEnumerator();
    }

    @Override
    public IDictionaryIterator<Entry<TKey, TValue>> typedIterator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    final Object getKeyAt(int index) {
        // Bounds are checked against count rather than the array length, so slots past count are
        // never read.
        if (index < 0 || index >= size()) {
            throw new ArgumentOutOfRangeException("Index out of range");
        }
        return entries[index].getKey();
    }


    /**
     * With add true, an existing key's entry is replaced in place; with add false, it throws.
     * Version is bumped on both the replace and the insert path.
     */
    private void put(final Object key, final Object value, final boolean add) {
        if (key == null) {
            throw new NullArgumentException("null key");
        }
        int num2 = -1;
        Entry[] array = entries;
        try {
            num2 = this.findIndex(key);
        }
        catch (SystemException e) {
            throw new InvalidStateException();
        }
        if (num2 >= 0) {
            if (!add) {
                throw new OutOfRangeException("element already exists");
            }
            else {
                array[num2] = new Entry<>(key, value);
            }
        }
        else {
            // Turns the negative search result back into the insertion point, for example -3
            // becomes 2.
            num2 = ~num2;
            var length = this.getCapacity();
            var num6 = this.size() + 1;
            // An insertion point beyond capacity plus one is reported as an internal error that
            // includes the key, value and position.
            if (num2 > length + 1) {
                throw new SystemException(StringHelper.concatAll("SortedList::internal error (", key, ", ", value, ") at [", Integer.valueOf(num2), "]"));
            }
            Entry[] destinationArray = null;
            var flag = false;
            var nlength = this.getCapacity();
            // True when the new entry lands inside the used range, so later entries must move
            // right; false means appending after the last entry.
            if (num2 >= 0 && num2 < this.size()) {
                flag = true;
            }
            // Grows only when the new count exceeds the array length. An empty array becomes
            // length 4; otherwise the new length is twice the current count. Example: count 4 in a
            // length-4 array gives num6 5 and a new length of 8.
            if (num6 > nlength) {
                if (num6 == 1) {
                    this.capacity = 4;
                    destinationArray = ArrayUtils.newArray(Entry.class, 4);
                }
                else {
                    destinationArray = ArrayUtils.newArray(Entry.class, ((num6 - 1) << 1));
                }
            }
            if (destinationArray != null) {
                // Copies the prefix before the insertion point, then the suffix one slot to the
                // right, leaving a gap at num2. Example: for keys [1,3,5], inserting 4 gives num2
                // 2, so [1,3] is copied to 0 and [5] to 3.
                if (flag) {
                    var num3 = num2;
                    if (num3 > 0) {
                        SystemArray.copy(SystemArray.wrapVector(array), 0,
                            SystemArray.wrapVector(destinationArray), 0, num3);
                    }

                    num3 = this.size() - num2;
                    if (num3 > 0) {
                        SystemArray.copy(SystemArray.wrapVector(array), num2, SystemArray.wrapVector(destinationArray),
                            num2 + 1, num3);
                    }
                }
                else {
                    SystemArray.copy(SystemArray.wrapVector(array), 0,
                        SystemArray.wrapVector(destinationArray), 0, this.size());
                }
                this.entries = destinationArray;
            }
            else {
                // Without growth, the tail shifts right by one within the same array to open the
                // slot.
                if (flag) {
                    SystemArray.copy(SystemArray.wrapVector(array), num2, SystemArray.wrapVector(array),
                        num2 + 1, this.size() - num2);
                }
            }
            this.entries[num2] = new Entry<>(key, value);
            this.count += 1;
        }
        this.version += 1;
    }

    @Override
    public int size() {
        return this.count;
    }

    public int getCapacity() {
        return entries.length;
    }

    // binary search; a missing key yields the complement of its insertion point
    private int findIndex(final Object key) {
        Entry[] array = this.entries;
        var left = 0;
        var collection = size();

        if (collection == 0) {
            return -1;
        }

        var right = collection - 1;
        while (left <= right) {
            var middle = (left + right) >> 1;
            var result = comparer.compare((TKey) array[middle].getKey(), (TKey) key);
            if (result == 0) {
                return middle;
            }
            if (result < 0) {
                left = middle + 1;
            }
            else {
                right = middle - 1;
            }
        }
        return ~left;

    }

    /**
     * Yields keys in ascending array order by counting position down from size to 0. A position of
     * -2 means not started, and -1 means finished.
     */
    static final class KeyEnumerator<TKey, TValue> extends EnumeratorBase<KeyEnumerator> implements IDictionaryIterator<TKey>,
            Disposable {
        public KeyEnumerator() {
        }

        KeyEnumerator(PropertyBase<TKey, TValue> map) {
            this.map = map;
            this.position = -2;
            this.version = map.version;
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final void dispose() {
            this.position = -2;
        }

        @Override
        public final boolean equals(Object that) {
            if (!assertEnabled && that == null) {
                throw new AssertionError();
            }
            if (ObjectHelper.referenceEquals(null, that)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, that)) {
                return true;
            }
            if (!(that instanceof KeyEnumerator)) {
                return false;
            }
            KeyEnumerator other = (KeyEnumerator) that;
            return ObjectHelper.objectEquals(other.map, map) && other.position == position && other.version == version;
        }

        @Override
        public final boolean hasNext() {

            if (this.version != this.map.version) {
                throw new InvalidStateException("Collection was modified after the enumerator was instantiated.");
            }

            // Example with size 3: the first call sets position to 3 and pre-decrements it to 2,
            // returning true. Later calls give 1, 0, and then -1, which returns false. Once
            // position is -1, every call returns false.
            if (this.position == -2) {
                this.position = this.map.size();
            }

            var p = this.position;
            return (p == -1 ? false : --this.position != -1);
        }

        @Override
        public final int hashCode() {
            return ((((map != null ? map.hashCode() : 0) * 31) + position) * 31) + version;
        }

        @Override
        public final KeyEnumerator copy() {
            return duplicate();
        }

        @Override
        public final Object next() {
            if (this.position < 0) {
                throw new InvalidStateException();
            }
            // Maps the countdown back to an ascending index: position 2 with size 3 reads index 0,
            // and position 0 reads index 2. This method does not check the version.
            return this.map.getKeyAt(this.map.size() - 1 - this.position);
        }

        @Override
        public final void remove() {
            throw new UnsupportedMethodException("Collection is of a fixed size");
        }

        @Override
        public final void reset() {
            if (this.version != this.map.version) {
                throw new InvalidStateException("Collection was modified after the enumerator was instantiated.");
            }
            this.position = -2;
        }

        /**
         * The copy shares the map, position and captured version, so it continues from the same
         * point but independently.
         */
        private void copyInto(KeyEnumerator dst) {
            dst.map = this.map;
            dst.position = this.position;
            dst.version = this.version;
        }

        private KeyEnumerator duplicate() {
            var target = new KeyEnumerator<TKey, TValue>();
            this.copyInto(target);
            return target;
        }

        private int version;
        private int position;
        private PropertyBase<TKey, TValue> map;
        private static boolean assertEnabled = true;
    }

    /**
     * Read-only key list in sorted order. Reads and size go to the owner on every call, and add3
     * and setAt throw FixedSizeException.
     */
    static final class HashTable<TKey, TValue> implements AbstractValue<TKey> {
        private PropertyBase<TKey, TValue> owner;

        public HashTable(PropertyBase<TKey, TValue> map) {
            if (map == null) {
                throw new NullArgumentException();
            }
            this.owner = map;
        }

        @Override
        public final Object getAt(int index) {
            return this.owner.getKeyAt(index);
        }

        @Override
        public final void add3(Object value) {
            throw new UnsupportedMethodException("Collection is of a fixed size");
        }

        @Override
        public final IDictionaryIterator<TKey> getEnumerator() {
            return new KeyEnumerator<>(this.owner);
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final void setAt(int index, Object value) {
            throw new UnsupportedMethodException("Collection is of a fixed size");
        }

        @Override
        public final int size() {
            return this.owner.size();
        }
    }

}
