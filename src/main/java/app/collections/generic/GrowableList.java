/*
 * Stores list elements in a growable Object array plus a count of used slots, and exposes them
 * both through its own method set (add3, setAt, removeAt, copyRange, removeAllMatching) and
 * through java.util.List. Growth goes through ensureCapacity and setCapacity, and shifting goes
 * through moveRange, which both insertion and removal call before they write or clear slots.
 * Mutating methods bump a version counter that ListEnumerator records at creation and checks
 * before it advances. The static wrap returns ListWrapper, which copies a List's elements once,
 * then sends most operations to that List and reports its own counter through getVersion.
 * CursorListIterator and ArrayIterator read the outer instance's array and size directly, by
 * index, with no version check.
 */
package app.collections.generic;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.Disposable;
import app.arrays.InvalidStateException;
import app.arrays.ItemPredicate;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.collect.Ref;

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
 * Array-backed implementation of {@link AbstractValue} and list.
 */
public class GrowableList<T> implements AbstractValue<T>, List<T> {

    /**
     * Starts on the shared zero-length array, so the first add3 grows it: size 0 equals length 0,
     * and ensureCapacity(1) picks max(max(0<<1, 4), 1) = 4 slots.
     */
    public GrowableList() {
        items = EMPTY;
    }

    /**
     * The capacity only preallocates slots and size stays 0, so a negative capacity is the one
     * input refused.
     */
    public GrowableList(int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: capacity");
        }
        items = new Object[capacity];
    }

    /**
     * The null check runs before any state is set, and elements are then appended in iteration
     * order through add3, each append bumping version.
     */
    public GrowableList(ResettableIterable<T> collection) {
        if (collection == null) {
            throw new NullArgumentException("collection");
        }
        items = EMPTY;
        appendAll(collection);
    }

    /**
     * Adopts the given array without copying it and leaves version at 0; copyRange passes a
     * freshly allocated array whose length equals size.
     */
    private GrowableList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }


    /**
     * Shared by every instance built with the no-argument constructor; add3 and setAt grow through
     * setCapacity, which replaces items with a new array before any slot is written.
     */
    private  static Object[] EMPTY = new Object[0];


    /**
     * Incremented by mutating methods and read through getVersion; a ListEnumerator stops working
     * once this differs from the value it captured.
     */
    private int version;
    /**
     * Slots 0..size-1 hold elements, and removal paths (moveRange with a negative offset,
     * removeAt, removeAllMatching, clear) null out the slots they vacate beyond size.
     */
    private Object[] items;
    private int size;


    /**
     * Accepts 0..size inclusive, because size is a valid insertion point for setAt; setAt2 adds
     * its own index == size rejection. After the negative check, the masked unsigned comparison
     * gives the same result as a signed one.
     */
    private  void checkIndex(int index) {
        if (index < 0 || ((index & 4294967295L) > (size & 4294967295L))) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
    }

    /**
     * Moves the tail that starts at fromIndex by offset slots and changes size by offset. For
     * removal, size 5 and moveRange(1, -1) copies the three elements from slot 2 down to slot 1,
     * sets size to 4 and clears slot 4. For insertion, size 3 and moveRange(1, 1) copies two
     * elements up to slot 2. A positive offset needs the caller to have grown the array first.
     */
    private  void moveRange(int fromIndex, int offset) {
        int num = fromIndex;
        if (offset < 0) {
            num -= offset;
        }
        // When num is at or past size there is no tail to move, as when inserting at the end, and
        // only size changes.
        if (num < size) {
            SystemArray.copy(
                    SystemArray.wrapVector(this.items), num,
                            SystemArray.wrapVector(this.items), num + offset,
                            size - num);
        }
        this.size = size + offset;
        if (offset < 0) {
            ArrayUtils.clear(
                    this.items, this.size, -offset);
        }
    }


    /**
     * The sum is formed in long, so a large index plus a large count cannot wrap to a negative int
     * and pass. Example: size 10, index 8, count 3 gives 11 > 10 and throws OutOfRangeException.
     */
    private  void checkRange(int index, int count) {
        if (index < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: count");
        }
        if (((index & 4294967295L) + (count & 4294967295L)) > (size & 4294967295L)) {
            throw new OutOfRangeException(
                    "index and count exceed length of list");
        }
    }

    private static <T> void checkPredicate(ItemPredicate<T> itemPredicate) {
        if (itemPredicate == null) {
            throw new NullArgumentException("match");
        }
    }


    private  void appendAll(ResettableIterable<T> collection) {
        Iterator<T> enumerator = collection.iterator();
        while (enumerator.hasNext()) {
            add3(enumerator.next());
        }
    }

    /**
     * Grows to the largest of double the capacity, 4 and size + items. With capacity 4, size 4 and
     * need 1 it picks max(8, 4, 5) = 8; with capacity 10, size 10 and need 30 it picks 40.
     */
    private  void ensureCapacity(int items) {
        if ((size + items) > this.items.length) {
            setCapacity(Math.max(
                    Math.max(getCapacity() << 1,
                            4),
                            size + items));
        }
    }

    /**
     * A null item is matched by identity; for any other item, each stored element's equals is
     * called with the item, over used slots only.
     */
    public boolean hasItem(Object item) {
        if (item == null) {
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return true;
                }
            }
            return false;
        }
        for (int j = 0; j < size; j++) {
            if (items[j] != null && items[j].equals(item)) { return true; }
        }
        return false;
    }

    /**
     * The single unsigned comparison rejects negative indexes too: -1 masks to 4294967295, which
     * is never below size.
     */
    @SuppressWarnings("unchecked")
    public T getAt(int index) {
        if ((index & 4294967295L) >= (size & 4294967295L)) {
            throw new ArgumentOutOfRangeException(
                    "Parameter name: index");
        }
        return (T) items[index];
    }

    /**
     * Natural ordering over the used range only, so the elements must be mutually Comparable or
     * Arrays.sort throws ClassCastException.
     */
    @SuppressWarnings({ "unchecked", "Convert2Diamond" })
    public void sortInPlace() {
        Arrays.sort(items, 0, size);
        version++;
    }


    public Object self() {
        return this;
    }


    /**
     * Removes only the first occurrence, found by indexOfItem over slots 0..size-1, and reports
     * whether one existed.
     */
    public boolean removeItem(Object item) {
        int index = indexOfItem(item);
        if (index != -1) {
            removeAt(index);
        }
        return index != -1;
    }


    /**
     * Grows only when every slot is full, then writes at slot size and increments size, so add3
     * always adds exactly one element.
     */
    public void add3(Object item) {
        if (size == items.length) {
            ensureCapacity(1);
        }
        items[size++] = item;
        version++;
    }


    /**
     * A null array is rejected before anything changes. Each element bumps version through add3,
     * and one more bump follows the loop.
     */
    public void addArray(Object[] array) {
        if (array == null) {
            throw new NullArgumentException("collection");
        }
        for (Object item : array) {
            add3(item);
        }
        version++;
    }


    /**
     * Unlike checkIndex this rejects index == size, because there is no element to remove there.
     * moveRange closes the gap and decrements size before the vacated slot is cleared.
     */
    public void removeAt(int index) {
        if (index < 0 || ((index & 4294967295L) >= (size & 4294967295L))) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        moveRange(index, -1);
        ArrayUtils.clear(items, size, 1);
        version++;
    }


    /**
     * checkIndex allows size, so the extra test narrows replacement to existing slots 0..size-1.
     */
    public void setAt2(int index, Object value) {
        checkIndex(index);
        if (index == size) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        items[index] = value;
        version++;
    }



    /**
     * Goes through setAt, which shifts the tail right, so this inserts rather than overwrites.
     */
    public  void add(int i, Object t) {
        setAt(i, t);
    }

    /**
     * add3 always grows size by one, so the size comparison yields true whenever no exception is
     * thrown.
     */
    public  boolean add(T t) {
        int items = size;
        add3(t);
        return items != size;
    }


    /**
     * Inserts one element at a time at an advancing index, so collection order is kept: [a,b] with
     * {x,y} at 1 gives [a,x,b] and then [a,x,y,b].
     */
    public  boolean addAll(int i, Collection<? extends T> collection) {
        int s = size();
        for(T e : collection) {
            setAt(i, e);
            i++;
        }
        return s != size();
    }


    /**
     * Inserting at index == size passes checkIndex, and moveRange then has no tail to move, so
     * this appends.
     */
    public  boolean addAll(Collection<? extends T> collection) {
        int s = size();
        int index = size;
        for(T e : collection) {
            setAt(index, e);
            index++;
        }
        return s != size();
    }


    /**
     * Nulls the whole backing array, unused slots included, and keeps the current capacity.
     */
    public  void clear() {
        ArrayUtils.clear(
                this.items, 0, this.items.length);
        size = 0;
        version++;
    }


    public  boolean contains(Object t) {
        if (t == null) {
            for (int index = 0; index < size; index++) {
                if (items[index] == null) {
                    return true;
                }
            }
            return false;
        }
        for (int index = 0; index < size; index++) {
            if (items[index] != null && items[index].equals(t)) { return true; }
        }
        return false;
    }


    /**
     * Stops at the first element not found; an empty collection yields true.
     */
    public  boolean containsAll(Collection<?> collection) {
        for(Object e : collection) {
            if(!contains(e)) {
                return false;
            }
        }
        return true;
    }


    @SuppressWarnings("unchecked")
    public  T get(int i) {
        return getAt(i);
    }

    /**
     * Limits the search to the used range [0, size), so cleared slots past size never match.
     */
    public int indexOfItem(Object item) {
        return SystemArray.indexOfRange(items,item,0, size);
    }

    /**
     * May trim capacity down to exactly size. The array is replaced by a copy, and the iterators
     * here re-read owner.items on each call, so they see the new array.
     */
    public void setCapacity(int items) {
        if ((items & 4294967295L) < (size & 4294967295L)) {
            throw new ArgumentOutOfRangeException();
        }
        this.items = Arrays.copyOf(this.items, items);
    }

    public void addCollection(ResettableIterable<T> collection) {
        if (collection == null) {
            throw new NullArgumentException(
                    "collection");
        }
        appendAll(collection);
        version++;
    }


    /**
     * Unlike hasItem and contains, this calls equals on the argument with each stored element as
     * the parameter.
     */
    public  int indexOf(Object o) {
        if (o == null) {
            for (int i = 0; i < size; i++) {
                if (items[i] == null) {
                    return i;
                }
            }
            return -1;
        }
        for (int j = 0; j < size; j++) {
            if (o.equals(items[j])) {
                return j;
            }
        }
        return -1;
    }


    public  boolean isEmpty() {
        return size == 0;
    }


    /**
     * Returns a ListEnumerator, whose hasNext advances the cursor, so each next must follow
     * exactly one hasNext call.
     */
    public  Iterator iterator() {
        return iterator_2();
    }


    /**
     * Searches backwards from the last used slot across all num elements; an empty list returns -1
     * without calling ArrayUtils.
     */
    public  int lastIndexOf(Object o) {
        int num = size;
        if (num == 0) {
            return -1;
        }
        return ArrayUtils.lastIndexOf(items, o, num - 1, num);
    }


    public  ListIterator listIterator() {
        return new CursorListIterator(0);
    }

    public ListIterator listIterator(int i) {
        return new CursorListIterator(i);
    }


    /**
     * Inserts at 0..size: grows when full, shifts slots index..size-1 up by one, then writes.
     * Example: [a,b,c] with setAt(1, x) gives [a,x,b,c].
     */
    public  void setAt(int index, Object item) {
        checkIndex(index);
        if (size == items.length) {
            ensureCapacity(1);
        }
        moveRange(index, 1);
        items[index] = item;
        version++;
    }

    public ListEnumerator<T> iterator_2() {
        return new ListEnumerator<T>(this);
    }

    public ListEnumerator<T> getIterator() {
        return iterator_2();
    }

    public ListEnumerator<T> getEnumerator() {
        return iterator_2();
    }

    public ListEnumerator<T> itemIterator() {
        return iterator_2();
    }

    public ListEnumerator<T> enumerator() {
        return iterator_2();
    }

    public ListEnumerator<T> resettableIterator() {
        return iterator_2();
    }

    /** Appends item at the end, as add3. */
    public void addItem(Object item) {
        add3(item);
    }

    public void append(Object item) {
        add3(item);
    }

    public void push(Object item) {
        add3(item);
    }

    @SuppressWarnings("unchecked")
    public T getItem(int index) {
        return getAt(index);
    }

    public boolean includes(Object item) {
        return hasItem(item);
    }

    /**
     * Compacts in place with two cursors and keeps survivor order. With [1,2,3,4] and an even
     * test, the first match is at i=1, then 3 moves to slot 1, 4 is skipped, slots 2..3 are
     * cleared, size becomes 2 and 2 is returned. When nothing matches, 0 is returned and version
     * is left unchanged.
     */
    public int removeAllMatching(ItemPredicate<T> itemPredicate) {
        checkPredicate(itemPredicate);
        int i = 0;
        while (i < size &&
                !itemPredicate.test((T) items[i])) {
            i++;
        }
        if (i == size) {
            return 0;
        }
        version++;
        int dst = i + 1;
        while (dst < size) {
            if (!itemPredicate.test((T) items[dst])) {
                items[i++] = items[dst];
            }
            dst++;
        }
        int num2 = dst - i;
        if (num2 > 0) {
            ArrayUtils.clear(items, i, num2);
        }
        size = i;
        return num2;
    }


    @SuppressWarnings("unchecked")
    public  T remove(int i) {
        // The element is read before removal; getAt throws first on an out-of-range index, so
        // nothing is removed in that case.
        Object result = getAt(i);
        removeAt(i);
        return (T) result;
    }


    public  boolean remove(Object o) {
        int items = size;
        removeItem(o);
        return items != size;
    }


    /**
     * Each element of the collection removes at most one equal occurrence, the first one, through
     * remove(Object).
     */
    public  boolean removeAll(Collection<?> collection) {
        int s = size();
        for (Object o : collection) {
            remove(o);
        }
        return s != size();
    }


    /**
     * Iterates a toArray snapshot, so removals do not disturb the traversal; each snapshot element
     * absent from the collection removes the first equal element still present.
     */
    public  boolean retainAll(Collection<?> collection) {
        int s = size();
        Object[] objects = toArray();
        for (Object o : objects) {
            if (!collection.contains(o)) {
                remove(o);
            }
        }
        return s != size();
    }


    /**
     * getAt validates and reads the old value, and setAt2 then replaces it in place without
     * shifting.
     */
    @SuppressWarnings("unchecked")
    public  T set(int i, Object t) {
        Object result = getAt(i);
        setAt2(i, t);
        return (T) result;
    }


    public  int size() {
        return this.size;
    }

    @SuppressWarnings({ "unchecked", "Convert2Diamond" })
    public  void sort(Comparator<? super T> comparator) {
        // T is erased, so the cast of Object[] is unchecked at runtime; a null comparator makes
        // Arrays.sort use natural ordering.
        Arrays.sort((T[]) items, 0, size, comparator);
        version++;
    }


    /**
     * Returns an independent copy of count i2 - i, not a view; a negative count (i2 < i) is
     * rejected by checkRange.
     */
    public  List<T> subList(int i, int i2) {
        return copyRange(i, i2 - i);
    }



    public  Object[] toArray() {
        Object[] objArr = new Object[size];
        System.arraycopy(this.items, 0, objArr, 0, this.size);
        return objArr;
    }


    /**
     * A too-small array yields a new array of the same runtime type. Otherwise elements are copied
     * in and slot size is nulled when there is room: size 2 into length 5 fills slots 0..1, sets
     * slot 2 to null and leaves slots 3..4 untouched.
     */
    @SuppressWarnings({ "SuspiciousSystemArraycopy", "Convert2Diamond" })
    public  <T> T[] toArray(T[] tArr) {
        int i;
        if (tArr.length < (i = this.size)) {
            return Arrays.copyOf(this.items, i,
             (Class<? extends T[]>) tArr.getClass());
        }
        System.arraycopy(this.items, 0, tArr, 0,
         this.size);
        if (tArr.length > (i = this.size)) {
            tArr[i] = null;
        }
        return tArr;
    }

    public int getCapacity() {
        return items.length;
    }

    /**
     * ListWrapper overrides this with its own counter, so ListEnumerator works the same over
     * either class.
     */
    protected  int getVersion() {
        return version;
    }

    /**
     * The copy has an exact-size array and version 0; the elements themselves are shared with this
     * list, not cloned.
     */
    public GrowableList<T> copyRange(int index, int count) {
        checkRange(index, count);
        Object[] destinationArray = new Object[count];
        SystemArray.copy(SystemArray.wrapVector(
                items), index,
                        SystemArray.wrapVector(
                                destinationArray), 0, count);
        return new GrowableList<T>(destinationArray, count);
    }


    /**
     * Null maps to null; otherwise the result holds a one-time copy of source but sends later
     * operations to source itself.
     */
    public static <T> GrowableList<T> wrap(List<T> source) {
        return source == null ? null : new ListWrapper<T>(source);
    }

    /**
     * Cursor over a GrowableList in which hasNext both tests and advances, storing the element in
     * current, and next only returns current. An index of size + 1 marks an enumeration that has
     * finished.
     */
    public static class ListEnumerator<T> extends  Ref<ListEnumerator<T>> implements IDictionaryIterator<T>, Disposable {

        /**
         * Defaults to an empty list so an enumerator built with no arguments has a non-null list;
         * the package constructor and copyTo replace it.
         */
        private GrowableList<T> list = new GrowableList<T>();
        private
        int index;
        private
        int version;
        private
        Object current;

        public ListEnumerator() {
        }

        ListEnumerator(GrowableList<T> list) {
            this();
            this.list = list;
            // This snapshot is what hasNext and reset compare against; any later change to the
            // list's version ends the enumeration.
            this.version = list.getVersion();
        }


        public  void dispose() {
        }

        public  boolean equals(Object o) {
            if (ObjectHelper.referenceEquals(null, o)) {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, o)) {
                return true;
            }

            if (!(o instanceof ListEnumerator)) {
                return false;
            }

            ListEnumerator that = (ListEnumerator) o;
            return ObjectHelper.objectEquals(that.list, this.list) &&
                    that.index == this.index &&
                    that.version == this.version &&
                    ObjectHelper.objectEquals(that.current, this.current);
        }


        /**
         * With two elements: index 0 stores element 0 and returns true, index 1 stores element 1
         * and returns true, and at index 2 the index is set to 3 and false is returned.
         */
        public  boolean hasNext() {
            if (this.version != this.list.getVersion()) {
                throw new InvalidStateException("Collection was modified; enumeration operation may not execute.");
            }
            if (this.index < 0) {
                return false;
            }
            if (this.index < this.list.size()) {
                this.current = this.list.getAt(this.index++);
                return true;
            }
            this.index = this.list.size() + 1;
            return false;
        }

        /**
         * Combines the same four fields that equals compares, so equal enumerators hash alike.
         */
        public  int hashCode() {
            int result = list != null ? list.hashCode() : 0;
            result = 31 * result + index;
            result = 31 * result + version;
            result = 31 * result + (current != null ? current.hashCode() : 0);
            return result;
        }


        @SuppressWarnings("unchecked")
        public  T next() {
            // Allows indexes 0..size. Before the first hasNext, index is 0 and current is null, so
            // next returns null; after the end, index is size + 1 and next throws.
            if (this.index < 0 || this.index >= this.list.size() + 1) {
                throw new InvalidStateException("Enumeration has either not started or has already finished.");
            }
            return (T) current;
        }


        public  void remove() {
            throw new NotImplementedException();
        }


        /**
         * Moves the cursor back to the start but keeps both the captured version and current, so a
         * list modified since creation still makes reset throw.
         */
        public  void reset() {
            if (this.version != this.list.getVersion()) {
                throw new InvalidStateException("Collection was modified; enumeration operation may not execute.");
            }
            this.index = 0;
        }

        /**
         * The copy shares the same list but has its own index, version and current, so advancing
         * one does not move the other.
         */
        public  ListEnumerator<T> copy() {
            ListEnumerator<T> copy = new ListEnumerator<T>();
            copyTo(copy);
            return copy;
        }

        public void copyTo(ListEnumerator<T> to) {

            to.list = list;
            to.index = index;
            to.version = version;
            to.current = current;
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public Object clone() {
            // Builds the copy through copy() rather than Object.clone, so it keeps the same
            // sharing of list.
            return copy();
        }
    }


    /**
     * View that delegates all list operations to a wrapped {@link List}.
     */
    static final class ListWrapper<T>  extends GrowableList<T> {

        private List<T> wrapped;

        /**
         * Fills the base array through super.add3, since this class's add3 writes to wrapped,
         * which is not yet assigned. The overridden methods then read and write wrapped, and the
         * base array keeps the copy taken here.
         */
        public ListWrapper(List<T> wrapped) {
            super( wrapped.size());
            for(T item : wrapped) {
                super.add3(item);
            }
            this.wrapped = wrapped;
        }

        /**
         * Reported by getVersion in place of the base class's private version, so ListEnumerator
         * sees changes made through this wrapper.
         */
        private int version2;

        /**
         * Same range rule as the base checkRange, measured against the wrapped list's size.
         */
        private  void checkRange(int index, int count) {
            if (index < 0) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            if (count < 0) {
                throw new ArgumentOutOfRangeException("Parameter name: count");
            }
            if (((index & 4294967295L) + (count & 4294967295L)) > (wrapped.size() & 4294967295L)) {
                throw new OutOfRangeException(
                        "index and count exceed length of list");
            }
        }

        // Validates an index against the wrapped list's size.
        private  void ensureCapacity(int index) {
            if (index < 0 || ((index & 4294967295L) > (wrapped.size() & 4294967295L))) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        private static <T> void checkPredicate2(ItemPredicate<T> itemPredicate) {
            if (itemPredicate == null) {
                throw new NullArgumentException("match");
            }
        }

        @Override
        public final  boolean hasItem(Object item) {
            if (item == null) {
                for (int i = 0; i <  wrapped.size(); i++) {
                    T elem = wrapped.get(i);
                    if (elem == null) {
                        return true;
                    }
                }
                return false;
            }
            for (int j = 0; j < wrapped.size(); j++) {
                if (item.equals(wrapped.get(j))) { return true; }
            }
            return false;
        }

        /**
         * Has no bounds check of its own, so range errors come from wrapped.get.
         */
        @Override
        public final  T getAt(int index) {
            return wrapped.get(index);
        }

        @SuppressWarnings({ "unchecked", "Convert2Diamond", "ALL" })
        @Override
        public final  void sortInPlace() {
            // The raw cast lets Collections.sort apply natural ordering to a List<T> with
            // unbounded T.
            Collections.sort((List)wrapped);
            version2++;
        }

        @Override
        public final  Object self() {
            return this;
        }

        @Override
        public final  boolean removeItem(Object item) {
            int index = indexOfItem(item);
            if (index != -1) {
                removeAt(index);
            }
            return index != -1;
        }

        @Override
        public final  void add3(Object item) {
            wrapped.add((T)item);
            version2++;
        }

        @Override
        public final  void addArray(Object[] array) {
            if (array == null) {
                throw new NullArgumentException("collection");
            }
            for (Object item : array) {
                add3(item);
            }
            version2++;
        }

        @Override
        public final  void removeAt(int index) {
            // Rejects index == size before delegating, matching the base removeAt.
            if (index < 0 || ((index & 4294967295L) >= (wrapped.size() & 4294967295L))) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            wrapped.remove(index);
            version2++;
        }

        @Override
        public final  void setAt2(int index, Object value) {
            // ensureCapacity accepts 0..size, and the following test narrows replacement to
            // existing elements.
            ensureCapacity(index);
            if (index == wrapped.size()) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            wrapped.set(index, (T)value);
            version2++;
        }



        @Override
        public final  void add(int i, Object t) {
            // Version moves before delegating, so it changes even when the wrapped list throws.
            version2++;
            wrapped.add(i, (T)t);
        }

        @Override
        public final  boolean add(Object t) {
            version2++;
            return wrapped.add((T)t);
        }

        @Override
        public final  boolean addAll(int i, Collection<? extends T> collection) {
            version2++;
            return wrapped.addAll(i, collection);
        }

        @Override
        public final  boolean addAll(Collection<? extends T> collection) {
            version2++;
            return wrapped.addAll(collection);
        }

        @Override
        public final  void clear() {
            wrapped.clear();
            version2++;
        }

        @Override
        public final  boolean contains(Object t) {
            if (t == null) {
                for (int i = 0; i <  wrapped.size(); i++) {
                    if (get(i) == null) {
                        return true;
                    }
                }
                return false;
            }
            for (int j = 0; j < wrapped.size(); j++) {
                if (t.equals(get(j))) { return true; }
            }
            return false;
        }

        @Override
        public final  boolean containsAll(Collection<?> collection) {
            return wrapped.containsAll(collection);
        }


        @Override
        public final  T get(int i) {
            return wrapped.get(i);
        }

        @Override
        public final  int indexOfItem(Object item) {
            return wrapped.indexOf(item);
        }

        @Override
        public final  void setCapacity(int items) {
            if ((items & 4294967295L) < (wrapped.size() & 4294967295L)) {
                throw new ArgumentOutOfRangeException();
            }
            if (wrapped instanceof java.util.ArrayList) {
                ((java.util.ArrayList<T>) wrapped).ensureCapacity(items);
            }
        }

        @Override
        public final  void addCollection(ResettableIterable<T> collection) {
            if (collection == null) {
                throw new NullArgumentException("collection");
            }
            Iterator<T> it = collection.iterator();
            while (it.hasNext()) {
                add3(it.next());
            }
            version2++;
        }


        @Override
        public final  int indexOf(Object o) {
            return wrapped.indexOf(o);
        }


        @Override
        public final  boolean isEmpty() {
            return size() == 0;
        }


        @Override
        public final  Iterator iterator() {
            return iterator_2();
        }


        /**
         * Copies from a toArray snapshot of wrapped into a plain GrowableList that is independent of
         * the wrapped list.
         */
        @Override
        public final GrowableList<T> copyRange(int index, int count) {
            checkRange(index, count);
            Object[] destinationArray = new Object[count];
            SystemArray.copy(SystemArray.wrapVector(
                    wrapped.toArray()), index,
                            SystemArray.wrapVector(
                                    destinationArray), 0, count);
            return new GrowableList<T>(destinationArray, count);
        }


        @Override
        public final  int lastIndexOf(Object o) {
            if (wrapped.size() == 0) {
                return -1;
            }
            // Searches a toArray snapshot backwards from the last element.
            return ArrayUtils.lastIndexOf(wrapped.toArray(), o, wrapped.size() - 1, wrapped.size());
        }


        @Override
        public final  ListIterator listIterator() {
            // Returns the wrapped list's own iterator, so version2 plays no part in it.
            return wrapped.listIterator();
        }

        @Override
        public final  ListIterator listIterator(int i) {
            return wrapped.listIterator(i);
        }


        @Override
        public final  void setAt(int index, Object item) {
            // Inserts through wrapped.add, leaving index checks to the wrapped list.
            wrapped.add(index, (T)item);
            version2++;
        }

        @Override
        public final  ListEnumerator<T> iterator_2() {
            // Reads through this wrapper's getAt, size and getVersion, so it walks wrapped and
            // checks version2.
            return new ListEnumerator<T>(this);
        }


        @Override
        public final  int removeAllMatching(ItemPredicate<T> itemPredicate) {
            checkPredicate2(itemPredicate);
            int i = 0;
            while (i < wrapped.size() &&
                    !itemPredicate.test(wrapped.get(i))) {
                i++;
            }
            if (i == wrapped.size()) {
                return 0;
            }
            version2++;
            int dst = i + 1;
            // Shifts survivors down with set, and the loop below then drops num2 trailing
            // elements. With [1,2,3,4] and an even test: 3 moves to slot 1, then two removals from
            // the end leave [1,3].
            while (dst < wrapped.size()) {
                if (!itemPredicate.test(wrapped.get(dst))) {
                    wrapped.set(i++, wrapped.get(dst));
                }
                dst++;
            }
            int num2 = dst - i;
            if (num2 > 0) {
                int x = 0;
                while (x < num2) {
                    wrapped.remove(wrapped.size() - 1);
                    x++;
                }
            }
            return num2;
        }


        @Override
        public final  T remove(int i) {
            version2++;
            return wrapped.remove(i);
        }


        @Override
        public final  boolean remove(Object o) {
            // Version moves even when no element is removed.
            version2++;
            return wrapped.remove(o);
        }


        @Override
        public final  boolean removeAll(Collection<?> collection) {
            version2++;
            return wrapped.removeAll(collection);
        }


        @Override
        public final  boolean retainAll(Collection<?> collection) {
            version2++;
            return wrapped.retainAll(collection);
        }


        @Override
        public final  T set(int i, Object t) {
            version2++;
            return wrapped.set(i, (T)t);
        }


        @Override
        public final  int size() {
            return wrapped.size();
        }

        @SuppressWarnings({ "unchecked", "Convert2Diamond" })
        @Override
        public final  void sort(Comparator<? super T> comparator) {
            java.util.Collections.sort(wrapped, comparator);
            version2++;
        }

        @Override
        public final  List<T> subList(int i, int i2) {
            // A view of wrapped, following the List contract, unlike the base subList, which
            // returns a copy.
            return wrapped.subList(i, i2);
        }

        @Override
        public final  Object[] toArray() {
            return wrapped.toArray();
        }

        @Override
        public final  <T1> T1[] toArray(T1[] tArr) {
            return wrapped.toArray(tArr);
        }

        @Override
        public final  int getCapacity() {
            // Reports the element count, since the wrapped list exposes no capacity.
            return wrapped.size();
        }

        @Override
        protected final  int getVersion() {
            return version2;
        }
    }

/**
 * List iterator whose cursor sits between elements; lastReturned is -1 when no element may be
 * replaced by set. It reads the owner's array directly and does not check the version.
 */
final class CursorListIterator extends ArrayIterator<T>
        implements ListIterator<T>
    {
        CursorListIterator(int index) {
            super();
            owner3 = GrowableList.this;
            this.index = index;
        }


        private GrowableList owner3;
        public  void add(Object item) {
            try {
                int i = index;
                // owner3.add(i, item) inserts through setAt, and the cursor then steps past the
                // new element so the next call to next returns the element that followed it.
                owner3.add(i, item);
                index = i + 1;
                lastReturned = -1;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }


        public  boolean hasPrevious() {
            return index != 0;
        }


        public  int nextIndex() {
            return index;
        }


        @SuppressWarnings("unchecked")
        public  T previous() {
            int i = index - 1;
            if (i < 0) {
                throw new NoSuchElementException();
            }
            final Object[] es = owner3.items;
            // Only the array length is checked here, not size. An index beyond the array means it
            // was replaced by a smaller one.
            if (i >= es.length) {
                throw new ConcurrentModificationException();
            }
            index = i;
            lastReturned = i;
            return (T) es[i];
        }


        public  int previousIndex() {
            return index - 1;
        }


        public  void set(Object item) {
            // Needs a prior next or previous with no add or remove since; set goes through setAt2,
            // which replaces the element without shifting.
            int i = lastReturned;
            if (i < 0) {
                throw new IllegalStateException();
            }
            try {
                owner3.set(i, item);
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }


    }

    /**
     * An inner class bound to the enclosing list, reading owner.size and owner.items on every
     * call.
     */
    class ArrayIterator<T> implements Iterator<T> {
        private ArrayIterator() {
            owner = GrowableList.this;
        }

        {
            // Runs before the constructor body, so a new iterator starts with no element eligible
            // for remove.
            lastReturned = -1;
        }

        int lastReturned;
        private GrowableList owner;
        int index;


        public  boolean hasNext() {
            return index != owner.size;
        }


        @SuppressWarnings("unchecked")
        public  T next() {
            int i = index;
            if (i >= owner.size) {
                throw new NoSuchElementException();
            }
            Object[] es = owner.items;
            // A cursor beyond the array length means the array was swapped for a smaller one,
            // which is reported as concurrent modification.
            if (i >= es.length) {
                throw new ConcurrentModificationException();
            }
            index = i + 1;
            return (T) es[lastReturned = i];
        }


        public  void remove() {
            int i = lastReturned;
            if (i < 0) {
                throw new IllegalStateException();
            }
            try {
                owner.remove(i);
                // The cursor steps back to the removed slot so the element shifted into it is
                // returned next: with [a,b,c], next returns a, remove leaves [b,c] with index 0,
                // and next returns b.
                index = lastReturned;
                lastReturned = -1;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
