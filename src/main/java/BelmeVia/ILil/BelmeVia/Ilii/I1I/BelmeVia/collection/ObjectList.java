/*
 * A growable, array-backed list of objects that serves both the IIndexedList members and
 * java.util.List, together with the wrappers and iterators built on it. Elements live in
 * items[0..count), and most structural changes bump version, which the enumerators and
 * ObjectSubList views save and compare to detect changes made by another route. ListDecorator
 * forwards calls to an inner list, and ObjectSubList, FixedList/ReadOnlyList and SynchronizedList
 * build on it to give range views, rejection of changes and locking. ListAdapter instead drives an
 * arbitrary java.util.List through the same members, and the static factories synchronizedList,
 * readOnly and fromList choose among these wrappers.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.collections.CultureComparer;
import app.arrays.ArrayUtils;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.TypeInfo;
import app.arrays.UnsupportedMethodException;
import app.arrays.ValueProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Base list and also the supertype of every wrapper below, so each wrapper is itself a
 * ObjectList with its own items and count fields, even though its overrides work through
 * another list.
 */
public class ObjectList<T> implements IIndexedList, List {
    /**
     * Change counter, incremented by structural and item-replacing operations and read through
     * getVersion; iterators and sub-list views compare a saved copy against it and throw once the
     * two differ.
     */
    private int version;

    /**
     * Backing store; slots from count upward are kept null by clear and by the shrinking branch of
     * shiftItems, which clear freed slots.
     */
    private Object[] items;
    /**
     * Number of live elements, always between 0 and items.length; addItem returns it as the new
     * element's position before incrementing it.
     */
    private int count;

    public ObjectList() {
        items = new Object[4];
    }

    public ObjectList(int capacity) {
        if (capacity < 0)
            throwArgument("capacity", capacity,
                    "The initial capacity can't be smaller than zero.");

        // A requested capacity of 0 still gets four slots, so growth from this constructor never
        // starts at an empty array.
        items = new Object[capacity == 0 ? 4 : capacity];
    }

    /**
     * Used by clone2: copies the first count elements of array into a fresh store sized exactly
     * count, or four slots when count is 0.
     */
    private ObjectList(SystemArray array, int index, int count) {
        if (count == 0)
            items = new Object[4];
        else
            items = new Object[count];

        SystemArray.copy(
                array, 0, SystemArray.wrapVector(items), 0, count);
        this.count = count;
    }

    public ObjectList(ICollection collection) {
        if (collection == null)
            throw new NullArgumentException("c", "collection is null");

        // An empty collection gives a zero-length store here; ensureCapacity and shiftItems both
        // treat length 0 specially, so later additions still grow correctly.
        items = new Object[collection.size()];
        addCollection(collection);
    }

    /**
     * Returns the argument unchanged when it already reports isSynchronized, so wrapping twice
     * never nests wrappers; otherwise the wrapper locks on the list's getSyncRoot.
     */
    public static ObjectList synchronizedList(ObjectList list) {
        if (list == null)
            throw new NullArgumentException("list");

        if (list.isSynchronized())
            return list;

        return new SynchronizedList(list);
    }

    /**
     * Unlike synchronizedList and readOnly, a null argument yields null rather than an exception;
     * every other List is wrapped in a new ListAdapter, even one that is already a ObjectList.
     */
    public static ObjectList fromList(List list) {
        if (list == null)
            return null;

        return new ListAdapter(list);
    }

    // Moves the items from index on by shift slots, growing the array when needed
    // and clearing the freed slots when shrinking.
    private void shiftItems(int index, int shift) {
        // Growth path: when the tail needs room beyond the capacity, the array is reallocated and
        // the head and tail are copied straight to their final places, so no separate shift is
        // needed afterwards.
        if (shift > 0) {
            if (count + shift > items.length) {
                // Doubling starts from the current length, or from 1 for a zero-length store, and
                // the loop keeps doubling until count + shift fits. Example: length 4, count 4,
                // shift 3 gives 8; length 0, count 0, shift 1 gives 1.
                int newCap = items.length > 0 ? items.length << 1 : 1;

                for (; newCap < count + shift; newCap <<= 1) ;

                Object[] newArray = new Object[newCap];
                SystemArray.copy(
                        SystemArray.wrapVector(items), 0,
                        SystemArray.wrapVector(newArray), 0, index);

                SystemArray.copy(
                        SystemArray.wrapVector(items), index,
                        SystemArray.wrapVector(newArray), index + shift, count - index);

                items = newArray;
            } else {
                // Enough room: only the tail [index, count) slides right by shift, leaving slots
                // index to index + shift - 1 for the caller to fill.
                SystemArray.copy(
                        SystemArray.wrapVector(items), index,
                        SystemArray.wrapVector(items), index + shift, count - index);
            }
        } else if (shift < 0) {
            // Shrink: the elements after the removed block slide left over it. Example: count 5,
            // index 1, shift -2 copies slots 3 and 4 to 1 and 2, then clears slots 3 and 4, the
            // ones now past the end. Callers lower count afterwards, because this method reads the
            // old count.
            SystemArray.copy(
                    SystemArray.wrapVector(items), index - shift,
                    SystemArray.wrapVector(items), index, count - (index - shift));

            ArrayUtils.clear(items, count + shift, -shift);
        }
    }

    /**
     * Grows by doubling, or to four slots from an empty store, but jumps straight to the requested
     * capacity when doubling falls short. Example: length 4 needing 5 becomes 8; length 4 needing
     * 20 becomes 20.
     */
    private void ensureCapacity(int capacity) {
        if (capacity <= items.length)
            return;

        int newCap = items.length == 0 ? 4 : items.length << 1;
        if (newCap < capacity)
            newCap = capacity;

        setCapacity(newCap);
    }

    /**
     * Shared check for an index/count pair against a length: both must be non-negative and the
     * range must end within length. Example: index 2, count 3, length 4 fails because 2 > 4 - 3.
     * Comparing with length - count avoids forming index + count.
     */
    static void checkRange(int index, int count, int length) {
        if (index < 0)
            throwArgument("index", index, "Can't be less than 0.");
        if (count < 0)
            throwArgument("count", count, "Can't be less than 0.");
        if (index > (length - count))
            throw new OutOfRangeException(
                    "Index and count do not denote a valid range of elements.", "index");
    }

    /**
     * A list that already reports isReadOnly is returned as is; otherwise ReadOnlyList wraps it,
     * rejecting edits while reads still go through to the wrapped list.
     */
    public static ObjectList readOnly(ObjectList list) {
        if (list == null)
            throw new NullArgumentException("list");

        if (list.isReadOnly())
            return list;

        return new ReadOnlyList(list);
    }

    /**
     * All ArgumentOutOfRangeException throws with a name, value and message go through here, so
     * the code after a failed check never runs.
     */
    static void throwArgument(String name, Object value, String message) {
        throw new ArgumentOutOfRangeException(name, value, message);
    }

    /**
     * Copies only the live elements into a new base list, so the copy's capacity is count, or four
     * when empty, not this list's capacity.
     */
    public Object clone2() {
        return new ObjectList(SystemArray.wrapVector(items), 0, count);
    }

    public Object getItem(int index) {
        if (index < 0 || index >= count)
            throwArgument("index", index, "Index is less than 0 or more than or equal to " +
                    "the list count.");

        return items[index];
    }

    public boolean isFixedSize() {
        return false;
    }

    public Object getSyncRoot() {
        return this;
    }

    /**
     * Appending is insertion at count, so an empty array is accepted and changes nothing, not even
     * version.
     */
    public void addRange(Object[] c) {
        if (c == null)
            throw new NullArgumentException("c");

        insertRange(count, c);
    }

    /**
     * Sorts only the live slots with the shared CultureComparer instance, then bumps version so
     * open iterators and views fail on their next use.
     */
    public void sortNatural() {
        Arrays.sort(items, 0, count, CultureComparer.CURRENT_CULTURE_COMPARER);
        ++version;
    }

    /**
     * Backward search ending at index: passes index + 1 as the length, the number of slots from 0
     * through index. lastIndexOf supplies count - 1, so with five elements the call becomes
     * indexOfRange(item, 4, 5).
     */
    public int lastIndexOfFrom(Object item, int index) {
        return indexOfRange(item, index, index + 1);
    }

    /**
     * Grows only when the array is full; ensureCapacity(count + 1) then doubles the store. The
     * return value is the slot the item landed in.
     */
    public int addItem(Object item) {
        if (items.length <= count)
            ensureCapacity(count + 1);

        items[count] = item;
        ++version;
        return count++;
    }

    /**
     * Removes only the first match that indexOf finds. version advances even when the item is
     * absent, so a failed removal still invalidates open iterators and views.
     */
    public void removeItem(Object item) {
        int index = indexOf(item);
        if (index >= 0)
            removeAt(index);

        ++version;
    }

    /**
     * Passed straight to ArrayUtils.lastIndexOf over the raw array, with no bounds check of its
     * own.
     */
    public int indexOfRange(Object item, int index, int count) {
        return ArrayUtils.lastIndexOf(items, item, index, count);
    }

    /**
     * Null or multi-dimensional targets are rejected before any copying; then count elements from
     * index are copied to array starting at arrayIndex.
     */
    public void copyTo(int index, SystemArray array, int arrayIndex, int count) {
        if (array == null)
            throw new NullArgumentException("array");

        if (array.getRank() != 1)
            throw new OutOfRangeException("Must have only 1 dimensions.", "array");

        SystemArray.copy(SystemArray.wrapVector(items), index, array, arrayIndex, count);
    }

    /**
     * Capacities below count are refused so no live element is cut off. A capacity of 0, possible
     * only when count is 0, allocates four slots instead of an empty array; any other value
     * resizes to exactly that length.
     */
    public void setCapacity(int capacity) {
        if (capacity < count)
            throwArgument("Capacity", capacity, "Must be more than count.");

        if (capacity > 0) {
            items = Arrays.copyOf(items, capacity);
            return;
        }

        items = new Object[4];
    }

    public void copyToArray(SystemArray array, int arrayIndex) {
        copyTo(0, array, arrayIndex, count);
    }

    public boolean isSynchronized() {
        return false;
    }

    /**
     * The returned ObjectListEnumerator advances inside hasNext, so callers must call hasNext
     * before each next; iterator() returns the same kind of object.
     */
    public ResettableIterator resettableIterator() {
        return new ObjectListEnumerator(this);
    }

    @Override
    public ResettableIterator iterator_2() {
        return resettableIterator();
    }

    /**
     * Valid indexes are 0 to count - 1. shiftItems reads the old count, so the decrement must come
     * after it.
     */
    public void removeAt(int index) {
        if (index < 0 || index >= count)
            throwArgument("index", index, "Less than 0 or more than list count.");

        shiftItems(index, -1);
        --count;
        ++version;
    }

    public boolean contains(Object item) {
        return searchRange(item, 0, count) >= 0;
    }

    /**
     * Replacing an element counts as a change: version is bumped, so iterators opened earlier fail
     * on their next step.
     */
    public void setItem(int index, Object value) {
        if (index < 0 || index >= count)
            throwArgument("index", index, "Index is less than 0 or more than or equal to " +
                    "the list count.");

        items[index] = value;
        ++version;
    }

    @Override
    public void add(int i, Object o) {
        insertItem(i, o);
    }

    @Override
    public boolean add(Object o) {
        // True when addItem grew the size, which for the base addItem is every time.
        int prev = size();
        addItem(o);

        return size() != prev;
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        if (collection == null)
            throw new NullArgumentException("c");

        int prev = size();
        // Items go in one at a time with an advancing index so they keep the collection's order;
        // each insertion shifts the tail again. The result is true when anything was inserted.
        for (Object item : collection) {
            insertItem(index, item);
            ++index;
        }
        return prev != size();
    }

    @Override
    public boolean addAll(Collection collection) {
        return addAll(count, collection);
    }

    @Override
    public void clear() {
        // Nulls the live slots before resetting count, so the store no longer holds the removed
        // references; capacity is kept.
        ArrayUtils.clear(items, 0, count);
        count = 0;
        ++version;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // Each element is looked up on its own, so duplicates cost a search each; an empty
        // collection gives true.
        for (Object item : collection) {
            if (!contains(item))
                return false;
        }
        return true;
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }

    /**
     * Checked against count with checkRange before shifting; a length of 0 still bumps version.
     */
    public void removeRange(int index, int length) {
        checkRange(index, length, count);
        shiftItems(index, -length);
        count -= length;
        ++version;
    }

    public void sortRange(int index, int length, Comparator comparator) {
        checkRange(index, length, count);
        Arrays.sort(items, index, index + length, comparator);
    }

    public int indexOf(Object item) {
        return indexOfFrom(item, 0);
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isReadOnly() {
        return false;
    }

    @Override
    public Iterator iterator() {
        return resettableIterator();
    }

    /**
     * Moves the tail right by c.length and copies c into the gap. Example: count 3, inserting two
     * items at 1 moves slots 1 and 2 to 3 and 4 and writes the items into slots 1 and 2. An empty
     * array changes nothing, not even version.
     */
    public void insertRange(int index, Object[] c) {
        if (c == null)
            throw new NullArgumentException("c");

        if (index < 0 || index > count)
            throwArgument("index", index, "Index must be >= 0 and <= Count.");

        int length = c.length;
        if (length > 0) {
            // ensureCapacity may jump straight to count + length when doubling falls short.
            if (items.length < (count + length))
                ensureCapacity(count + length);

            if (index < count)
                SystemArray.copy(
                        SystemArray.wrapVector(items), index,
                        SystemArray.wrapVector(items), length + index, count - index);

            SystemArray.wrapVector(c).copyTo(SystemArray.wrapVector(items), index);

            count += c.length;
            ++version;
        }
    }

    public void insertItem(int index, Object item) {
        if (index < 0 || index > count)
            throwArgument("index", index, "Index must be >= 0 and <= Count.");

        shiftItems(index, 1);
        items[index] = item;
        ++count;
        ++version;
    }

    /**
     * IIndexedList's insert, the same as insertItem.
     */
    public void insert(int index, Object value) {
        insertItem(index, value);
    }

    public int indexOfFrom(Object item, int index) {
        return searchRange(item, index, count - index);
    }

    public void copyToArrayAt(SystemArray array) {
        SystemArray.copy(SystemArray.wrapVector(items), 0, array, 0, count);
    }

    public int lastIndexOf(Object item) {
        return lastIndexOfFrom(item, count - 1);
    }

    @Override
    public ListIterator listIterator() {
        return new ListCursor(0);
    }

    @Override
    public ListIterator listIterator(int i) {
        if (i < 0 || i > size())
            throw new IndexOutOfBoundsException("Index: " + i);

        return new ListCursor(i);
    }

    /**
     * Mirror of insertRange for an ICollection: the tail moves right by collection.size() and the
     * gap is filled from the collection. The size is read here and again when count is updated, so
     * the collection must not change between the two reads.
     */
    public void insertCollection(int index, ICollection collection) {
        if (collection == null)
            throw new NullArgumentException("c");

        if (index < 0 || index > count)
            throwArgument("index", index, "Index must be >= 0 and <= Count.");

        int length = collection.size();
        if (length > 0) {
            if (items.length < (count + length))
                ensureCapacity(count + length);

            if (index < count)
                SystemArray.copy(SystemArray.wrapVector(items), index,
                        SystemArray.wrapVector(items), index + length, count - index);

            // Inserting the list into itself: copy from the already shifted array.
            if (this == collection.getSyncRoot()) {
                // This copy moves the head [0, index) into [index, 2 * index). Example: a,b,c
                // inserted into itself at 1: after the shift, slots 4 and 5 hold b,c; this puts a
                // into slot 1, and the next copy moves slots 4 and 5 to 2 and 3, giving
                // a,a,b,c,b,c. count is still the old value there, so count - index is the length
                // of the moved tail.
                SystemArray.copy(SystemArray.wrapVector(items), 0,
                        SystemArray.wrapVector(items), index, index);

                SystemArray.copy(SystemArray.wrapVector(items), length + index,
                        SystemArray.wrapVector(items), (index << 1), count - index);
            } else
                collection.copyTo(SystemArray.wrapVector(items), index);

            // For self insertion collection.size() is still the old count, because count has not
            // yet changed; in the example 3 + 3 gives 6.
            count += collection.size();
            ++version;
        }
    }

    /**
     * Returns a live ObjectSubList view over the slice, not a copy; once this list is changed by
     * another route, view operations that call checkVersion, size among them, throw.
     */
    public ObjectList getRange(int index, int count) {
        checkRange(index, count, this.count);
        if (isSynchronized())
            return synchronizedList(new ObjectSubList(this, index, count));

        return new ObjectSubList(this, index, count);

    }

    /**
     * The element is read first, so an invalid index fails in getItem before removeAt runs.
     */
    public Object remove(int i) {
        Object previous = getItem(i);
        removeAt(i);
        return previous;
    }

    /**
     * removeItem bumps version even when nothing is removed, so only the size comparison tells the
     * caller whether a match existed.
     */
    public boolean remove(Object o) {
        int prev = size();
        removeItem(o);
        return size() != prev;
    }

    /**
     * Each element of the collection removes every occurrence of it in this list.
     */
    public boolean removeAll(Collection collection) {
        if (collection == null)
            throw new NullArgumentException("c");

        int prev = size();
        for (Object item : collection)
            while (remove(item)) { }
        return prev != size();
    }

    public boolean retainAll(Collection collection) {
        if (collection == null)
            throw new NullArgumentException("c");

        int prev = size();

        // Walks a toArray snapshot because remove shifts the live array; each value not in the
        // collection removes its first occurrence.
        for (Object item : toArray()) {
            if (!collection.contains(item))
                remove(item);
        }

        return prev != size();
    }

    public Object set(int i, Object o) {
        Object previous = getItem(i);
        setItem(i, o);
        return previous;
    }

    public int size() {
        return count;
    }

    @Override
    public void sort(Comparator comparator) {
        Arrays.sort(items, 0, count, comparator);
        ++version;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return getRange(fromIndex, toIndex - fromIndex);
    }

    @Override
    public Object[] toArray() {
        Object[] newArray = new Object[count];
        copyToArrayAt(SystemArray.wrapVector(newArray));
        return newArray;
    }

    @Override
    public Object[] toArray(Object[] objects) {
        // A target shorter than size is replaced by a new array of exactly size elements, of the
        // target's element type; one that fits is filled from slot 0 and returned.
        if (objects.length < size())
            objects = (Object[]) java.lang.reflect.Array.newInstance(objects.getClass().getComponentType(), size());

        copyToArrayAt(SystemArray.wrapVector(objects));
        return objects;
    }

    public SystemArray toArrayOf(TypeInfo arrayType) {
        SystemArray array = SystemArray.newArrayOf(arrayType, count);
        copyToArrayAt(array);

        return array;
    }

    /**
     * Checked against count, then walks elements index to index + count - 1 of this list through
     * getItem.
     */
    public ResettableIterator rangeIterator(int index, int count) {
        checkRange(index, count, this.count);
        return new RangeEnumerator(this, index, count);
    }

    public void addCollection(ICollection collection) {
        if (collection == null)
            throw new NullArgumentException("c");

        insertCollection(count, collection);
    }

    protected int getVersion() {
        return version;
    }

    /**
     * Forward search of slots index to index + length - 1. index may equal count for an empty
     * range, and the range must end within count. Example: count 5, index 3, length 3 throws
     * because 3 > 5 - 3.
     */
    public int searchRange(Object item, int index, int length) {
        if (index < 0 || index > count)
            throwArgument("startIndex", index, "Does not specify valid index.");

        if (length < 0)
            throwArgument("count", length, "Can't be less than 0.");

        if (index > (count - length))
            throw new ArgumentOutOfRangeException("count",
                    "Start index and count do not specify a valid range.");


        return ArrayUtils.indexOf(items, item, index, length);
    }

    /**
     * Position-based java.util.Iterator over the enclosing list: index is the next slot to return,
     * and lastReturned is the slot remove and set act on, -1 when there is none. It keeps no
     * version snapshot; the only change it notices is an index past the current array length.
     */
    class Enumerator implements Iterator {
        private ObjectList list;
        int index;
        int lastReturned;

        Enumerator() {
            list = ObjectList.this;
            lastReturned = -1;
        }

        public boolean hasNext() {
            return index != this.list.size();
        }

        public Object next() {
            int i = this.index;
            if (i >= this.list.size()) {
                throw new NoSuchElementException();
            }
            this.index = i + 1;
            this.lastReturned = i;
            return this.list.getItem(i);
        }

        public void remove() {
            int i = this.lastReturned;
            if (i < 0) {
                throw new IllegalStateException();
            } else {
                try {
                    this.list.remove(i);
                    // After removal the following element slides into lastReturned, so index moves
                    // back there to return it next; clearing lastReturned forbids a second remove
                    // without another step.
                    this.index = this.lastReturned;
                    this.lastReturned = -1;
                } catch (IndexOutOfBoundsException e) {
                    throw new ConcurrentModificationException();
                }
            }
        }
    }

    /**
     * Bidirectional cursor where index is the gap between previous and next: previous returns slot
     * index - 1 and moves the gap left onto it.
     */
    final class ListCursor extends Enumerator implements ListIterator {
        private ObjectList target;

        ListCursor(int i) {
            super();
            this.target = ObjectList.this;
            this.index = i;
        }

        /**
         * Inserts at the gap and then steps past the new element, so next still returns what it
         * would have before; remove and set are refused until the next step.
         */
        public final void add(Object obj) {
            try {
                int i = this.index;
                this.target.add(i, obj);
                this.index = i + 1;
                this.lastReturned = -1;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }

        public final boolean hasPrevious() {
            return this.index != 0;
        }

        public final int nextIndex() {
            return this.index;
        }

        public final Object previous() {
            int i = this.index - 1;
            if (i < 0) {
                throw new NoSuchElementException();
            }
            if (i >= this.target.size()) {
                throw new ConcurrentModificationException();
            }
            this.index = i;
            this.lastReturned = i;
            return this.target.getItem(i);
        }

        public final int previousIndex() {
            return this.index - 1;
        }

        /**
         * Writes straight into the backing array at lastReturned rather than through setItem, so
         * the list's version does not change.
         */
        public final void set(Object obj) {
            if (this.lastReturned < 0) {
                throw new IllegalStateException();
            }
            try {
                this.target.items[this.lastReturned] = obj;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }
    }

    /**
     * Live window of subCount elements of inner starting at offset. Every index is shifted by
     * offset on the way to inner and shifted back on results. subVersion holds inner's version as
     * of the last change made through this view, so a mismatch means inner changed by another
     * route.
     */
    final static class ObjectSubList extends ListDecorator {
        private int offset;
        private int subCount;
        private int subVersion;

        public ObjectSubList(ObjectList list, int index, int count) {
            super(list);

            offset = index;
            subCount = count;
            subVersion = list.getVersion();
        }

        /**
         * Called by size and the mutators, so a view over an inner list changed elsewhere fails
         * with IllegalStateException instead of showing elements that have moved.
         */
        private void checkVersion() {
            if (this.subVersion != inner.getVersion())
                throw new IllegalStateException(
                        "ArrayList view is invalid because the underlying " +
                                "ArrayList was modified.");
        }

        /**
         * Copies the whole inner list, not just the window, and lays a new view with the same
         * offset and length over the copy.
         */
        public final Object clone2() {
            return new ObjectSubList((ObjectList) inner.clone2(), offset, subCount);
        }

        public final Object getItem(int index) {
            if (index >= 0 && index < subCount)
                return inner.getItem(offset + index);

            throw new ArgumentOutOfRangeException("index");
        }

        public final void sortNatural() {
            sort(CultureComparer.CURRENT_CULTURE_COMPARER);
        }

        public final int lastIndexOfFrom(Object obj, int i) {
            return indexOfRange(obj, i, i + 1);
        }

        /**
         * Inserts at the window's end, offset + subCount, so inner elements after the window move
         * right; the view then adopts inner's new version.
         */
        public final int addItem(Object obj) {
            checkVersion();
            inner.insertItem(offset + subCount, obj);
            subVersion = inner.getVersion();
            return subCount++;
        }

        public final void removeItem(Object obj) {
            checkVersion();
            int indexOf = indexOf(obj);
            if (indexOf >= 0)
                removeAt(indexOf);

            subVersion = inner.getVersion();
        }

        /**
         * Example: offset 2 and startIndex 1 search inner from slot 3; a hit at inner slot 5 comes
         * back as 3.
         */
        public final int indexOfRange(Object obj, int startIndex, int length) {
            if (startIndex < 0) {
                throwArgument("startIndex", startIndex, "< 0");
            }
            if (length < 0) {
                throwArgument("count", length, "count is negative.");
            }
            int found = this.inner.indexOfRange(obj, this.offset + startIndex, length);
            if (found == -1) {
                return -1;
            }
            return found - this.offset;
        }

        public final void copyTo(int index, SystemArray array, int arrayIndex, int length) {
            checkRange(index, length, this.subCount);
            this.inner.copyTo(this.offset + index, array, arrayIndex, length);
        }

        public final void setCapacity(int capacity) {
            if (capacity < this.subCount) {
                throw new ArgumentOutOfRangeException();
            }
        }

        public final void copyToArray(SystemArray array, int arrayIndex) {
            copyTo(0, array, arrayIndex, this.subCount);
        }

        public final boolean isSynchronized() {
            return false;
        }

        public final void removeAt(int index) {
            checkVersion();
            if (index >= 0 && index < this.subCount) {
                this.inner.removeAt(this.offset + index);
                this.subCount--;
                this.subVersion = this.inner.getVersion();
                return;
            }
            throwArgument("index", index, "Index must be >= 0 and <= Count.");
        }

        public final void setItem(int i, Object obj) {
            checkVersion();
            if (i < 0 || i >= this.subCount) {
                throw new ArgumentOutOfRangeException("index");
            }
            this.inner.setItem(this.offset + i, obj);
            this.subVersion = this.inner.getVersion();
        }

        @Override
        public final void clear() {
            checkVersion();
            // Removes the window's elements from inner, so inner shrinks and its later elements
            // move left into their place.
            inner.removeRange(offset, subCount);
            subCount = 0;
            subVersion = inner.getVersion();
        }

        public final boolean contains(Object obj) {
            return inner.searchRange(obj, offset, subCount) >= 0;
        }

        /**
         * Checked against the window, then removed from inner at the shifted position.
         */
        public final void removeRange(int index, int length) {
            checkVersion();
            checkRange(index, length, subCount);
            inner.removeRange(offset + index, length);
            subCount -= length;
            subVersion = inner.getVersion();
        }

        public final void sortRange(int index, int length, Comparator comparator) {
            checkVersion();
            checkRange(index, length, subCount);
            inner.sortRange(offset + index, length, comparator);
            subVersion = inner.getVersion();
        }

        public final int indexOf(Object obj) {
            return indexOfFrom(obj, 0);
        }

        public final ResettableIterator resettableIterator() {
            return rangeIterator(0, subCount);
        }

        public final void insertItem(int index, Object item) {
            checkVersion();
            if (index < 0 || index > this.subCount) {
                throwArgument("index", index, "Index must be >= 0 and <= Count.");
            }
            this.inner.insertItem(this.offset + index, item);
            this.subCount++;
            this.subVersion = this.inner.getVersion();
        }

        /**
         * Searches from startIndex to the end of the window.
         */
        public final int indexOfFrom(Object item, int startIndex) {
            return searchRange(item, startIndex, subCount - startIndex);
        }

        public final void copyToArrayAt(SystemArray array) {
            copyToArray(array, 0);
        }

        public final int lastIndexOf(Object item) {
            return lastIndexOfFrom(item, subCount - 1);
        }

        public final void insertCollection(int index, ICollection collection) {
            checkVersion();
            if (index < 0 || index > subCount)
                throwArgument("index", index, "Index must be >= 0 and <= Count.");

            inner.insertCollection(offset + index, collection);
            subCount += collection.size();
            subVersion = inner.getVersion();
        }

        /**
         * Reports inner's counter, so views nested over this one notice changes made to inner.
         */
        protected final int getVersion() {
            return inner.getVersion();
        }

        /**
         * Nests a view over this view, so each index is shifted once by the new view and again by
         * this one on its way to inner.
         */
        public final ObjectList getRange(int index, int count) {
            checkRange(index, count, subCount);
            return new ObjectSubList(this, index, count);
        }

        public final int size() {
            checkVersion();
            return subCount;
        }

        public final void sort(Comparator comparator) {
            sortRange(0, subCount, comparator);
        }

        public final Object[] toArray() {
            Object[] clonedItems = new Object[subCount];
            inner.copyTo(offset, SystemArray.wrapVector(clonedItems), 0, subCount);
            return clonedItems;
        }

        public final SystemArray toArrayOf(TypeInfo arrayType) {
            SystemArray array = SystemArray.newArrayOf(arrayType, subCount);
            inner.copyTo(offset, array, 0, subCount);

            return array;
        }

        /**
         * The iterator is created on inner with its start shifted by offset, so it walks inner's
         * slots directly and checks inner's version, not this view's.
         */
        public final ResettableIterator rangeIterator(int index, int count) {
            ObjectList.checkRange(index, count, subCount);
            return inner.rangeIterator(index + offset, count);
        }

        public final void addCollection(ICollection collection) {
            checkVersion();
            inner.insertCollection(offset + subCount, collection);
            subCount += collection.size();
            subVersion = inner.getVersion();
        }

        /**
         * Same bounds rules as the base searchRange, applied to the window. Example: offset 3,
         * subCount 4, startIndex 1, count 2 search inner slots 4 and 5; a hit at inner slot 5
         * returns 2.
         */
        public final int searchRange(Object value, int startIndex, int count) {
            if (startIndex < 0 || startIndex > subCount)
                throwArgument("startIndex", startIndex, "Does not specify valid index.");

            if (count < 0)
                throwArgument("count", count, "Can't be less than 0.");

            if (startIndex > (subCount - count))
                throw new ArgumentOutOfRangeException("count",
                        "Start index and count do not specify a valid range.");

            int index = inner.searchRange(value, startIndex + offset, count);
            if (index == -1)
                return -1;

            return index - offset;
        }
    }

    /**
     * Created by readOnly: supplies the message FixedList throws and also rejects item replacement
     * and every sort, while reads pass through to inner.
     */
    static final class ReadOnlyList extends FixedList {
        public ReadOnlyList(ObjectList list) {
            super(list);
        }

        public final boolean isReadOnly() {
            return true;
        }

        public final Object getItem(int index) {
            return inner.getItem(index);
        }

        public final ObjectList getRange(int index, int count) {
            // Views of a read-only list are read-only as well.
            return readOnly(inner.getRange(index, count));
        }

        public final void setItem(int index, Object value) {
            throw new UnsupportedMethodException("Can't modify a readonly list.");
        }

        public final void sortNatural() {
            throw new UnsupportedMethodException("Can't modify a readonly list.");
        }

        protected final String errorMessage() {
            return "Can't modify a readonly list.";
        }

        public final void sort(Comparator comparator) {
            throw new UnsupportedMethodException("Can't modify a readonly list.");
        }

        public final void sortRange(int index, int count, Comparator comparator) {
            throw new UnsupportedMethodException("Can't modify a readonly list.");
        }
    }

    /**
     * Rejects every operation that changes the element count or capacity with
     * UnsupportedMethodException carrying errorMessage(); reads go through ListDecorator to inner.
     * Item replacement is blocked only in ReadOnlyList.
     */
    static class FixedList extends ListDecorator {
        public FixedList(ObjectList list) {
            super(list);
        }

        public boolean isFixedSize() {
            return true;
        }

        public int addItem(Object item) {
            throw new UnsupportedMethodException(errorMessage());
        }

        // Subclasses supply the message.
        protected String errorMessage() {
            // throw null raises a NullPointerException, so without an override each rejecting
            // method fails with that instead of UnsupportedMethodException.
            throw null;
        }

        public void removeItem(Object item) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void setCapacity(int capacity) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void removeAt(int index) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void clear() {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void removeRange(int index, int count) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void insertRange(int index, Object[] c) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void insertItem(int index, Object item) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void insertCollection(int index, ICollection collection) {
            throw new UnsupportedMethodException(errorMessage());
        }

        public void addCollection(ICollection collection) {
            throw new UnsupportedMethodException(errorMessage());
        }
    }

    /**
     * Runs each call to inner inside a synchronized block on syncRoot, so every wrapper sharing
     * that root is serialized with the others. Members not overridden here take no lock of their
     * own.
     */
    static final class SynchronizedList extends ListDecorator {
        private Object syncRoot;

        SynchronizedList(ObjectList list) {
            super(list);
            // The root is read once at wrap time; for a base list it is the list itself, so code
            // that locks that list directly also excludes this wrapper's calls.
            syncRoot = list.getSyncRoot();
        }

        public final Object clone2() {
            Object clone;
            synchronized (syncRoot) {
                clone = inner.clone2();
            }
            return clone;
        }

        public final Object getItem(int index) {
            Object item;
            synchronized (syncRoot) {
                item = inner.getItem(index);
            }
            return item;
        }

        public final boolean isFixedSize() {
            boolean isFixedSize;
            synchronized (syncRoot) {
                isFixedSize = inner.isFixedSize();
            }
            return isFixedSize;
        }

        public final Object getSyncRoot() {
            return syncRoot;
        }

        public final void sortNatural() {
            synchronized (syncRoot) {
                inner.sortNatural();
            }
        }

        public final int lastIndexOfFrom(Object object, int index) {
            int result;
            synchronized (syncRoot) {
                result = inner.lastIndexOfFrom(object, index);
            }
            return result;
        }

        public final int addItem(Object object) {
            int result;
            synchronized (syncRoot) {
                result = inner.addItem(object);
            }
            return result;
        }

        public final void removeItem(Object object) {
            synchronized (syncRoot) {
                inner.removeItem(object);
            }
        }

        public final int indexOfRange(Object object, int start, int length) {
            int result;
            synchronized (syncRoot) {
                result = inner.indexOfRange(object, start, length);
            }
            return result;
        }

        public final void copyTo(int start, SystemArray array, int idx, int count) {
            synchronized (syncRoot) {
                inner.copyTo(start, array, idx, count);
            }
        }

        public final void setCapacity(int count) {
            synchronized (syncRoot) {
                inner.setCapacity(count);
            }
        }

        public final void copyToArray(SystemArray array, int start) {
            synchronized (syncRoot) {
                inner.copyToArray(array, start);
            }
        }

        public final boolean isSynchronized() {
            return true;
        }

        public final void removeAt(int index) {
            synchronized (syncRoot) {
                inner.removeAt(index);
            }
        }

        public final void setItem(int index, Object value) {
            synchronized (syncRoot) {
                inner.setItem(index, value);
            }
        }

        @Override
        public final void clear() {
            synchronized (syncRoot) {
                inner.clear();
            }
        }

        public final boolean contains(Object object) {
            boolean contains;
            synchronized (syncRoot) {
                contains = inner.contains(object);
            }
            return contains;
        }

        public final void removeRange(int idx, int count) {
            synchronized (syncRoot) {
                inner.removeRange(idx, count);
            }
        }

        public final void sortRange(int index, int count, Comparator comparator) {
            synchronized (syncRoot) {
                inner.sortRange(index, count, comparator);
            }
        }

        public final int indexOf(Object object) {
            int result;
            synchronized (syncRoot) {
                result = inner.indexOf(object);
            }
            return result;
        }

        public final boolean isReadOnly() {
            boolean isReadOnly;
            synchronized (syncRoot) {
                isReadOnly = inner.isReadOnly();
            }
            return isReadOnly;
        }

        /**
         * Only creation of the iterator happens under the lock; stepping it later does not, so
         * callers iterating concurrently must lock getSyncRoot themselves.
         */
        public final ResettableIterator resettableIterator() {
            ResettableIterator resettableIterator;
            synchronized (syncRoot) {
                resettableIterator = inner.resettableIterator();
            }
            return resettableIterator;
        }

        public final void insertItem(int index, Object value) {
            synchronized (syncRoot) {
                inner.insertItem(index, value);
            }
        }

        public final int indexOfFrom(Object object, int start) {
            int result;
            synchronized (syncRoot) {
                result = inner.indexOfFrom(object, start);
            }
            return result;
        }

        public final void copyToArrayAt(SystemArray array) {
            synchronized (syncRoot) {
                inner.copyToArrayAt(array);
            }
        }

        public final int lastIndexOf(Object object) {
            int result;
            synchronized (syncRoot) {
                result = inner.lastIndexOf(object);
            }
            return result;
        }

        public final void insertCollection(int index, ICollection collection) {
            synchronized (syncRoot) {
                inner.insertCollection(index, collection);
            }
        }

        /**
         * The view is created under the lock but returned unwrapped, so its later calls reach
         * inner without locking.
         */
        public final ObjectList getRange(int index, int count) {
            ObjectList getRange;
            synchronized (syncRoot) {
                getRange = inner.getRange(index, count);
            }
            return getRange;
        }

        public final int size() {
            int size;
            synchronized (syncRoot) {
                size = inner.size();
            }
            return size;
        }

        public final void sort(Comparator comparator) {
            synchronized (syncRoot) {
                inner.sort(comparator);
            }
        }

        public final Object[] toArray() {
            Object[] array;
            synchronized (syncRoot) {
                array = inner.toArray();
            }
            return array;
        }

        public final SystemArray toArrayOf(TypeInfo typeInfo) {
            SystemArray toArrayOf;
            synchronized (syncRoot) {
                toArrayOf = inner.toArrayOf(typeInfo);
            }
            return toArrayOf;
        }

        public final ResettableIterator rangeIterator(int index, int count) {
            ResettableIterator rangeIterator;
            synchronized (syncRoot) {
                rangeIterator = inner.rangeIterator(index, count);
            }
            return rangeIterator;
        }

        public final void addCollection(ICollection collection) {
            synchronized (syncRoot) {
                inner.addCollection(collection);
            }
        }

        public final int searchRange(Object object, int index, int count) {
            int result;
            synchronized (syncRoot) {
                result = inner.searchRange(object, index, count);
            }
            return result;
        }
    }

    /**
     * Base of the wrappers: forwards the querying members to inner, while each subclass overrides
     * the mutating members it needs.
     */
    static class ListDecorator extends ObjectList {
        protected ObjectList inner;

        public ListDecorator(ObjectList list) {
            inner = list;
        }

        public void addRange(Object[] c) {
            if (c == null)
                throw new NullArgumentException("c");

            insertRange(size(), c);
        }

        public void insertRange(int index, Object[] c) {
            if (c == null)
                throw new NullArgumentException("c");

            for (Object item : c)
                insertItem(index++, item);
        }

        public Object clone2() {
            return inner.clone2();
        }

        public boolean isFixedSize() {
            return inner.isFixedSize();
        }

        public Object getSyncRoot() {
            return inner.getSyncRoot();
        }

        public int lastIndexOfFrom(Object obj, int index) {
            return inner.lastIndexOfFrom(obj, index);
        }

        public int indexOfRange(Object item, int index, int count) {
            return inner.indexOfRange(item, index, count);
        }

        public void copyTo(int index, SystemArray array, int arrayIndex, int count) {
            inner.copyTo(index, array, arrayIndex, count);
        }

        public void copyToArray(SystemArray array, int arrayIndex) {
            inner.copyToArray(array, arrayIndex);
        }

        public boolean isSynchronized() {
            return inner.isSynchronized();
        }

        public boolean contains(Object obj) {
            return inner.contains(obj);
        }

        public int indexOf(Object obj) {
            return inner.indexOf(obj);
        }

        public boolean isReadOnly() {
            return inner.isReadOnly();
        }

        public ResettableIterator resettableIterator() {
            return inner.resettableIterator();
        }

        public Iterator iterator() {
            return resettableIterator();
        }

        public int indexOfFrom(Object obj, int index) {
            return inner.indexOfFrom(obj, index);
        }

        public void copyToArrayAt(SystemArray array) {
            inner.copyToArrayAt(array);
        }

        public int lastIndexOf(Object obj) {
            return inner.lastIndexOf(obj);
        }

        public ObjectList getRange(int index, int count) {
            return this.inner.getRange(index, count);
        }

        public int size() {
            return inner.size();
        }

        public Object[] toArray() {
            return inner.toArray();
        }

        public SystemArray toArrayOf(TypeInfo arrayType) {
            return inner.toArrayOf(arrayType);
        }

        public ResettableIterator rangeIterator(int index, int count) {
            return inner.rangeIterator(index, count);
        }

        public int searchRange(Object obj, int index, int c) {
            return inner.searchRange(obj, index, c);
        }
    }

    /**
     * Backs resettableIterator and iterator(). hasNext does the work: it checks the version,
     * advances index and caches the element in current, and next only returns that cache. Calling
     * hasNext twice therefore skips an element, and next without a successful hasNext before it
     * throws.
     */
    static final class ObjectListEnumerator
            implements ResettableIterator, ValueProvider, Cloneable {
        /**
         * Sentinel meaning no current element, so a stored null item can still be returned by
         * next.
         */
        private static Object unsetMarker = new Object();

        private ObjectList owner;
        private int index;
        private int version;
        private Object current;

        private ObjectListEnumerator() {
        }

        public ObjectListEnumerator(ObjectList list) {
            owner = list;
            index = -1;
            version = list.getVersion();
            current = unsetMarker;
        }

        /**
         * Fills an instance from the private constructor with all four fields, so the copy
         * continues from the same position and checks against the same saved version.
         */
        protected final Object clone()
                throws CloneNotSupportedException {
            ObjectListEnumerator copy = new ObjectListEnumerator();

            copy.owner = owner;
            copy.current = current;
            copy.index = index;
            copy.version = version;

            return copy;
        }

        public final Object getValue() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public final boolean hasNext() {
            if (version != owner.getVersion()) {
                throw new IllegalStateException("List has changed.");
            }

            int size = owner.size();
            if (++index < size) {
                current = owner.getItem(index);
                return true;
            }

            current = unsetMarker;
            return false;
        }

        /**
         * Example: a fresh enumerator has index -1 and reports not started; after hasNext has
         * returned false, index is past the end with current reset to the marker, and it reports
         * ended.
         */
        public final Object next() {
            Object current = this.current;
            if (current == unsetMarker) {
                if (index != -1) {
                    throw new IllegalStateException("Enumerator ended");
                } else {
                    throw new IllegalStateException("Enumerator not started");
                }
            }

            return current;
        }

        public final void remove() {
            throw new UnsupportedMethodException();
        }

        /**
         * Rewinds to before the first element, but only if the list is unchanged since creation; a
         * changed list needs a new enumerator.
         */
        public final void reset() {
            if (version != owner.getVersion()) {
                throw new IllegalStateException("List has changed.");
            }

            current = unsetMarker;
            index = -1;
        }
    }

    /**
     * Like ObjectListEnumerator but limited to count elements starting at start; hasNext advances
     * and caches the element, and next returns the cache.
     */
    static final class RangeEnumerator
            implements ResettableIterator, ValueProvider, Cloneable {
        private ObjectList owner;
        private int start;
        private int count;
        private int index;
        private Object current;
        private int version;

        private RangeEnumerator() {
        }

        public RangeEnumerator(ObjectList list, int start, int count) {
            owner = list;
            this.start = start;
            this.count = count;
            // index starts one before start so the first hasNext lands on start. Example: start 2,
            // count 3 visits slots 2, 3 and 4; at slot 5, 5 - 2 = 3 is not below 3 and hasNext
            // returns false.
            index = start - 1;
            current = null;

            version = list.getVersion();
        }

        protected final Object clone()
                throws CloneNotSupportedException {
            RangeEnumerator copy = new RangeEnumerator();

            copy.current = current;
            copy.owner = owner;
            copy.index = index;
            copy.start = start;
            copy.count = count;
            copy.version = version;

            return copy;
        }

        public final Object getValue() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public final boolean hasNext() {
            if (owner.getVersion() != version) {
                throw new IllegalStateException("List has changed.");
            }

            if (++index - start < count) {
                current = owner.getItem(index);
                return true;
            }

            return false;
        }

        /**
         * The not-yet-started position start - 1 and positions past the range are rejected here.
         */
        public final Object next() {
            if (index == (start - 1) || index - start >= count) {
                throw new IllegalStateException("Enumerator unusable (Reset pending, or " +
                        "past end of array.");
            }
            return current;
        }

        public final void remove() {
            throw new UnsupportedMethodException();
        }

        /**
         * Unlike ObjectListEnumerator.reset, this skips the version check; the next hasNext still
         * performs it.
         */
        public final void reset() {
            current = null;
            index = start - 1;
        }
    }

    /**
     * Presents any java.util.List through the ObjectList members by calling it directly; none
     * of the overridden members touch the inherited items array. Changes made through it bump its
     * own counter, but getVersion prefers the wrapped list's counter when that list is a
     * ObjectList.
     */
    static final class ListAdapter extends ObjectList {
        private List innerList;
        /**
         * Hides the base class's version field; the members of this class update this one.
         */
        private int version;

        public ListAdapter(List list) {
            innerList = list;
            if (list instanceof ObjectList)
                version = ((ObjectList) list).getVersion();
        }

        /**
         * Builds a new ArrayList holding the same elements in the same order and wraps it in a new
         * adapter, so later insertions or removals in either list do not show in the other.
         */
        public final Object clone2() {
            Object[] array = new Object[innerList.size()];
            SystemArray.copy(
                    SystemArray.wrapVector(innerList.toArray()),
                    0, SystemArray.wrapVector(array), 0, innerList.size());

            List list = new ArrayList();
            for (Object obj : array)
                list.add(obj);

            return new ListAdapter(list);
        }

        public final Object getItem(int index) {
            return innerList.get(index);
        }

        public final boolean isFixedSize() {
            return false;
        }

        public final Object getSyncRoot() {
            return this;
        }

        public final void addRange(Object[] c) {
            if (c == null)
                throw new NullArgumentException("c");

            insertRange(innerList.size(), c);
        }

        public final void sortNatural() {
            // A null comparator makes Collections.sort use natural ordering, so the elements must
            // be mutually Comparable.
            Collections.sort(innerList, null);
            version++;
        }

        public final int lastIndexOfFrom(Object item, int index) {
            return indexOfRange(item, index, index + 1);
        }

        public final int addItem(Object item) {
            int last = innerList.size();
            innerList.add(item);

            version++;
            return last;
        }

        public final void removeItem(Object item) {
            innerList.remove(item);
            version++;
        }

        /**
         * Searches a fresh toArray snapshot on every call, so each search costs a full copy of the
         * list.
         */
        public final int indexOfRange(Object item, int index, int count) {
            return ArrayUtils.lastIndexOf(innerList.toArray(), item, index, count);
        }

        public final void copyTo(int index, SystemArray array, int arrayIndex, int count) {
            if (array == null)
                throw new NullArgumentException("array");

            if (array.getRank() != 1)
                throw new OutOfRangeException("Must have only 1 dimensions.", "array");

            SystemArray.copy(SystemArray.wrapVector(innerList.toArray()),
                    index, array, arrayIndex, count);
        }

        public final void setCapacity(int capacity) {
            if (capacity < innerList.size())
                throw new ArgumentOutOfRangeException("Capacity", capacity,
                        "Must be more than count.");

            if (innerList instanceof ArrayList)
                ((ArrayList) innerList).ensureCapacity(capacity);
        }

        public final void copyToArray(SystemArray array, int arrayIndex) {
            copyTo(0, array, arrayIndex, innerList.size());
        }

        public final boolean isSynchronized() {
            return false;
        }

        public final void removeAt(int index) {
            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("index", index,
                        "Index must be >= 0 and <= Count.");

            innerList.remove(index);
            version++;
        }

        public final void setItem(int index, Object value) {
            innerList.set(index, value);
            version++;
        }

        @Override
        public final void add(int i, Object o) {
            innerList.add(i, o);
            version++;
        }

        @Override
        public final boolean add(Object o) {
            version++;
            return innerList.add(o);
        }

        @Override
        public final boolean addAll(int i, Collection collection) {
            version++;
            return innerList.addAll(i, collection);
        }

        @Override
        public final boolean addAll(Collection collection) {
            version++;
            return innerList.addAll(collection);
        }

        @Override
        public final void clear() {
            innerList.clear();
            version++;
        }

        public final boolean contains(Object item) {
            return innerList.contains(item);
        }

        @Override
        public final boolean containsAll(Collection collection) {
            return innerList.containsAll(collection);
        }

        @Override
        public final Object get(int i) {
            return innerList.get(i);
        }

        @Override
        public final void removeRange(int index, int count) {
            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("index", index,
                        "Index must be >= 0 and <= Count.");

            if (count < 0)
                throw new ArgumentOutOfRangeException("count", count,
                        "Can't be less than 0.");

            if (index > (innerList.size() - count)) {
                throw new OutOfRangeException(
                        "Index and count do not denote a valid range of elements.", "index");
            }

            // Each removal at index pulls the next element into that slot, so removing at the same
            // position count times deletes the whole range. Example: a,b,c,d with index 1 and
            // count 2 removes b, then c, leaving a,d.
            for (int i = 0; i < count; i++) {
                innerList.remove(index);
            }
            version++;
        }

        @Override
        public final void sortRange(int index, int length, Comparator comparator) {
            if (index < 0)
                throw new ArgumentOutOfRangeException("index", index, "Can't be less than 0.");

            if (length < 0)
                throw new ArgumentOutOfRangeException("count", length, "Can't be less than 0.");

            if (index > (innerList.size() - length)) {
                throw new OutOfRangeException(
                        "Index and count do not denote a valid range of elements.", "index");
            }

            // subList is a view of innerList, so sorting it reorders the backing list directly;
            // the loop after it then writes each sorted value into its innerList slot.
            List subList = innerList.subList(index, index + length);
            if (comparator == null)
                Collections.sort(subList);
            else
                Collections.sort(subList, comparator);

            for (int i = index; i < index + length; i++)
                innerList.set(i, subList.get(i - index));

            version++;
        }

        public final int indexOf(Object o) {
            return innerList.indexOf(o);
        }

        @Override
        public final boolean isEmpty() {
            return innerList.size() == 0;
        }

        public final boolean isReadOnly() {
            return false;
        }

        public final ResettableIterator resettableIterator() {
            return new ObjectListEnumerator(this);
        }

        @Override
        public final Iterator iterator() {
            return resettableIterator();
        }

        public final void insertRange(int index, Object[] c) {
            if (c == null)
                throw new NullArgumentException("c");

            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("index", index,
                        "Index must be >= 0 and <= Count.");

            // Items are added one by one with an advancing index so they keep their order from c;
            // version is bumped once for the whole call, even for an empty array.
            for (Object o : c) {
                innerList.add(index, o);
                index++;
            }
            version++;
        }

        public final void insertItem(int index, Object item) {
            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("index", index,
                        "Index must be >= 0 and <= Count.");

            innerList.add(index, item);
            version++;
        }

        public final int indexOfFrom(Object o, int i) {
            return searchRange(o, i, innerList.size() - i);
        }

        public final void copyToArrayAt(SystemArray array) {
            SystemArray.copy(
                    SystemArray.wrapVector(innerList.toArray()), 0, array, 0, innerList.size());
        }

        @Override
        public final int lastIndexOf(Object o) {
            return innerList.lastIndexOf(o);
        }

        @Override
        public final ListIterator listIterator() {
            return innerList.listIterator();
        }

        @Override
        public final ListIterator listIterator(int i) {
            return innerList.listIterator(i);
        }

        public final void insertCollection(int index, ICollection c) {
            if (c == null)
                throw new NullArgumentException("c");

            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("index", index,
                        "Index must be >= 0 and <= Count.");

            // Calls hasNext before each next, the order ObjectListEnumerator requires, since its
            // hasNext is what advances.
            Iterator iterator = c.iterator_2();
            while (iterator.hasNext()) {
                Object obj = iterator.next();

                innerList.add(index, obj);
                index++;
            }

            version++;
        }

        /**
         * The view's shifted calls come back through this adapter's own members, such as getItem
         * and searchRange, rather than through an array.
         */
        public final ObjectList getRange(int index, int count) {
            checkRange(index, count, innerList.size());
            if (isSynchronized())
                return synchronizedList(new ObjectSubList(this, index, count));

            return new ObjectSubList(this, index, count);
        }

        @Override
        public final Object remove(int i) {
            version++;
            return innerList.remove(i);
        }

        @Override
        public final boolean remove(Object o) {
            version++;
            return innerList.remove(o);
        }

        @Override
        public final boolean removeAll(Collection collection) {
            version++;
            return innerList.removeAll(collection);
        }

        @Override
        public final boolean retainAll(Collection collection) {
            version++;
            return innerList.retainAll(collection);
        }

        @Override
        public final Object set(int i, Object o) {
            version++;
            return innerList.set(i, o);
        }

        public final int size() {
            return innerList.size();
        }

        @Override
        public final void sort(Comparator comparator) {
            Collections.sort(innerList, comparator);
            version++;
        }

        @Override
        public final List subList(int fromIndex, int toIndex) {
            // Returns the wrapped list's own sub-list, not an ObjectSubList as getRange does, so
            // it follows that list's rules for changes made elsewhere.
            return innerList.subList(fromIndex, toIndex);
        }

        @Override
        public final Object[] toArray() {
            return innerList.toArray();
        }

        @Override
        public final Object[] toArray(Object[] objects) {
            return innerList.toArray(objects);
        }

        public final SystemArray toArrayOf(TypeInfo arrayType) {
            SystemArray array = SystemArray.newArrayOf(arrayType, innerList.size());
            copyToArrayAt(array);

            return array;
        }

        public final ResettableIterator rangeIterator(int index, int count) {
            checkRange(index, count, innerList.size());
            return new RangeEnumerator(this, index, count);
        }

        public final void addCollection(ICollection c) {
            if (c == null)
                throw new NullArgumentException("c");

            insertCollection(size(), c);
        }

        /**
         * When wrapping a ObjectList its counter is reported, so changes made to it directly
         * also invalidate iterators and views over this adapter; for other lists only changes made
         * through this adapter count.
         */
        protected final int getVersion() {
            if (innerList instanceof ObjectList)
                return ((ObjectList) innerList).getVersion();

            return version;
        }

        public final int searchRange(Object item, int index, int count) {
            if (index < 0 || index > innerList.size())
                throw new ArgumentOutOfRangeException("startIndex", index,
                        "Does not specify valid index.");

            if (count < 0) {
                throw new ArgumentOutOfRangeException("count", count,
                        "Can't be less than 0.");
            }

            if (index > (innerList.size() - count)) {
                throw new ArgumentOutOfRangeException("count",
                        "Start index and count do not specify a valid range.");
            }

            // Bounds are checked against innerList.size() first; the search itself then runs on a
            // toArray snapshot, as in indexOfRange.
            return ArrayUtils.indexOf(innerList.toArray(), item, index, count);
        }
    }
}
