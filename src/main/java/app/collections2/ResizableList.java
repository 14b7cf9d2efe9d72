/*
 * Implements a growable list that keeps its elements in an Object array plus a count of live
 * slots, and offers both its own API (add5, get5, insertRange, removeWhere, getRange) and
 * java.util.List. Structural changes go through ensureCapacity, which grows the array, and
 * shiftRange, which moves the tail to open or close a gap. Each mutation then increments a version
 * counter. ListEnumerator records that counter when it is created and throws once it differs,
 * while BaseCursor and ListCursor index the array directly. ListWrapper keeps the same API but
 * forwards each call to a wrapped java.util.List and keeps its own counter.
 */
package app.collections2;

import app.array2.AnnotationFilter;
import app.array2.AnnotationPredicate;
import app.array2.ArrayUtils;
import app.array2.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectsUtil;
import app.array2.ResultHandler;
import css.values.Copyable;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotImplementedException;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

@Registered()
public class ResizableList<T> implements List2<T>, List<T> {
	/**
	 * Shared zero-length storage for the no-argument and collection constructors. The first add
	 * replaces it through ensureCapacity, which turns length 0 into 4.
	 */
	private static Object[] EMPTY = new Object[0];
	/**
	 * Modification counter, bumped by every mutating method and read through getVersion by
	 * enumerators. Only inequality with a snapshot matters, so bumping it more than once per call
	 * is harmless.
	 */
	private int version;

	/**
	 * Object handed out by getSyncRoot for callers that lock around the list; no method here
	 * synchronizes on it.
	 */
	@AnnotationFilter()
	private final Object syncRoot = new Object();

	public ResizableList() {
		this.items = EMPTY;
	}

	/**
	 * Preallocates the array so the first capacity adds do not grow it; zero is accepted.
	 */
	public ResizableList(final int capacity) {
		if(capacity < 0)
			throw new ArgumentOutOfRangeException("Parameter name: capacity");

		this.items = new Object[capacity];
	}

	/**
	 * Adopts the given array as storage without copying, with only the first count slots live;
	 * getRange uses it to wrap a freshly filled array.
	 */
	private ResizableList(final Object[] p0, final int count) {
		this.items = p0;
		this.count = count;
	}

	/**
	 * The caller's array itself becomes the storage and is treated as full, so set and sort write
	 * into it until a growth replaces it.
	 */
	public ResizableList(final Object[] items) {
		this.items = items;
		count = items.length;
	}

	/**
	 * Starts empty and appends through appendAll, so the array doubles as needed and version rises
	 * once per element.
	 */
	public ResizableList(final IterableCollection<T> collection) {
		if(collection == null)
			throw new ArgumentNullException("collection");

		items = EMPTY;
		appendAll(collection);
	}

	/**
	 * Fills through addAll, which inserts each element at the current end.
	 */
	public ResizableList(final Collection<T> collection) {
		if(collection == null)
			throw new ArgumentNullException("collection");

		items = EMPTY;

		addAll(collection);
	}

	// Moves the tail starting at p0 by delta slots and adjusts count; slots freed by a negative delta are cleared.
	private void shiftRange(int p0, final int delta) {
		// For a removal the source starts past the gap. With count 5, removeAt(1) gives delta -1
		// and p0 2, copies slots 2..4 to 1..3, sets count to 4 and clears slot 4. For an insertion
		// the caller must already have grown the array, because this method never does.
		if(delta < 0) {
			p0 -= delta;
		}

		// When p0 is at or past count there is no tail to move, as in appending or removing the
		// last element.
		if(p0 < count) ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), p0, ObjectArray.wrapVector(items), p0 + delta, (count - p0));

		count += delta;
		if(delta < 0)
			ArrayUtils.clearRange(items, count, -delta);
	}

	public void removeRange(final int p0, final int count) {
		// Rejects a negative index or count and ranges running past count before anything moves.
		checkRange(p0, count);

		if(count > 0) {
			shiftRange(p0, -count);
			ArrayUtils.clearRange(items, this.count, count);

			version++;
		}
	}

	/**
	 * Copies only the live prefix into the start of the array; the target must hold at least count
	 * slots.
	 */
	public void copyTo(final Object[] array) {
		ObjectArray.copyRange(items, 0, array, 0, count);
	}

	/**
	 * Null is matched by identity and anything else by items[i].equals(value), so a null slot met
	 * before a match in the non-null branch throws NullPointerException.
	 */
	public boolean containsValue(final Object value) {
		if(value == null) {
			for (int i = 0;i < count;i++){
				if(items[i] == null) return true;
			}

			return false;
		}
		else {
			for (int i = 0;i < count;i++){
				if(items[i].equals(value)) return true;
			}

			return false;
		}
	}

	public T get5(final int p0) {
		// Comparing as unsigned longs rejects negative and too-large indexes in one test: p0 = -1
		// becomes 4294967295, which is never below count.
		if((p0 & 0xffffffffL) >= (count & 0xffffffffL))
			throw new ArgumentOutOfRangeException("Parameter name: index");

		return (T) items[p0];
	}

	public Object getSyncRoot() {
		return syncRoot;
	}

	/**
	 * Each element goes through add5, which already bumps version; the extra bump afterwards
	 * changes nothing for enumerators beyond the first.
	 */
	public void addRange(final Object[] collection) {
		if(collection == null)
			throw new ArgumentNullException("collection");

		for (Object value : collection){
			add5(value);
		}

		version++;
	}

	/**
	 * Removes the first occurrence found by indexOf3 and reports whether one existed;
	 * remove(Object) relies on this.
	 */
	public boolean contains2(final Object value) {
		int p0 = indexOf3(value);
		if(p0 != -1) {
			removeAt(p0);
		}

		return p0 != -1;
	}

	public void add5(final Object value) {
		// Grows only when every slot is used, and ensureCapacity doubles the length, so repeated
		// appends cost amortized constant time.
		if(count == items.length) ensureCapacity(1);

		items[count++] = value;

		version++;
	}

	public void copyTo(final ObjectArray array, final int arrayIndex) {
		if(array == null)
			throw new ArgumentNullException("array");

		// Only a one-dimensional ObjectArray with lower bound 0 is accepted; elements land from
		// arrayIndex onward.
		if(array.getRank() > 1 || array.getLowerBound(0) != 0)
			throw new ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");


		ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), 0, array, arrayIndex, count);
	}

	public void setCapacity(final int value) {
		// A value below count would drop live elements, so it is rejected. Arrays.copyOf pads with
		// null when growing and cuts off unused slots when shrinking.
		if((value & 0xffffffffL) < (count & 0xffffffffL))
			throw new ArgumentOutOfRangeException();

		items = Arrays.copyOf(items, value);
	}

	public void insertRange(int p0, final IterableCollection<T> values) {
		if(values == null)
			throw new ArgumentNullException("collection");

		checkIndex(p0);

		int count;
		// Inserting the list into itself would read elements while the tail moves, so it is first
		// copied to data. With [a,b] and insertRange(1, this), data is [a,b], b moves to slot 3,
		// and a,b fill slots 1..2, giving [a,a,b,b].
		if(values == this) {
			final Object[] data = new Object[(count = this.count)];

			toArray2(data, 0);
			// Must run before shiftRange, which writes past count without growing the array.
			ensureCapacity(count);

			shiftRange(p0, count);

			ObjectArray.copyArrayRange(ObjectArray.wrapVector(data), 0, ObjectArray.wrapVector(items), p0, count);
		}
		else {
			// p0 advances with each insert so the source order is kept; each insert also bumps
			// version.
			for (final Iterator<T> it = values.iterator();it.hasNext();p0++){
				insert(p0, it.next());
			}
		}

		version++;
	}

	/**
	 * Returns null for null; otherwise the returned list forwards to the given one instead of
	 * copying it.
	 */
	public static <T> ResizableList<T> wrap(final List<T> list) {
		if(list == null)
			return null;

		return new ListWrapper<T>(list);
	}

	public ResizableList<T> getRange(final int p0, final int count) {
		checkRange(p0, count);

		Object[] range;
		// The range is copied into a new array, so the returned list is independent and later
		// changes on either side do not reach the other.
		ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), p0, ObjectArray.wrapVector(range = new Object[count]), 0, count);

		return new ResizableList<>(range, count);
	}

	/**
	 * Accepts index == count, the append position, which insert and insertRange need; set2 rejects
	 * it separately.
	 */
	private void checkIndex(final int index) {
		if(index < 0 || ((index & 0xffffffffL) > ((count & 0xffffffffL))))
			throw new ArgumentOutOfRangeException("Parameter name: index");
	}

	private static <T> void checkPredicate(final AnnotationPredicate<T> predicate) {
		if(predicate == null)
			throw new ArgumentNullException("match");
	}

	private void checkRange(final int p0, final int count) {
		if(p0 < 0)
			throw new ArgumentOutOfRangeException("Parameter name: index");

		if(count < 0)
			throw new ArgumentOutOfRangeException("Parameter name: count");

		// The sum is taken in long so huge values cannot overflow: 2147483647 + 1 stays positive
		// and still fails against count.
		if(((p0 & 0xffffffffL) + (count & 0xffffffffL)) > (((this.count) & 0xffffffffL)))
			throw new ArgumentException("index and count exceed length of list");
	}

	public void removeAt(final int index) {
		if(index < 0 || ((index & 0xffffffffL) >= (count & 0xffffffffL)))
			throw new ArgumentOutOfRangeException("Parameter name: index");

		// shiftRange closes the one-slot gap and nulls the freed last slot, so the array holds no
		// stale reference.
		shiftRange(index, -1);
		ArrayUtils.clearRange(items, this.count, 1);

		version++;
	}

	public void set2(final int p0, final Object value) {
		checkIndex(p0);

		// checkIndex lets count through for insertion, but there is no element at count to
		// overwrite.
		if(p0 == count)
			throw new ArgumentOutOfRangeException("Parameter name: index");

		items[p0] = value;

		version++;
	}

	// List view whose operations are forwarded to a wrapped java.util.List.
	static final class ListWrapper<T> extends ResizableList<T> {
		public ListWrapper(final List<T> inner) {
			// Calls super.add5 explicitly because the overridden add5 writes to inner, which is
			// still null at this point. The base array only receives a copy of the elements, and
			// the overrides below read inner.
			super(inner.size());

			for (T value : inner){
				super.add5(value);
			}

			this.inner = inner;
		}

		/**
		 * Counter returned by the overridden getVersion, so enumerators on the wrapper watch
		 * changes made through it instead of the base version.
		 */
		private int version3;
		private List<T> inner;

		private static <T> void checkPredicate3(final AnnotationPredicate<T> predicate) {
			if(predicate == null)
				throw new ArgumentNullException("match");
		}

		private void checkRange2(final int p0, final int count) {
			if(p0 < 0)
				throw new ArgumentOutOfRangeException("Parameter name: index");

			if(count < 0)
				throw new ArgumentOutOfRangeException("Parameter name: count");

			// Bounds are checked against inner.size(), because the base count only reflects the
			// copy made in the constructor.
			if(((p0 & 0xffffffffL) + (count & 0xffffffffL)) > (((inner.size()) & 0xffffffffL)))
				throw new ArgumentException("index and count exceed length of list");
		}

		private void checkIndex2(final int index) {
			if(index < 0 || ((index & 0xffffffffL) > ((inner.size() & 0xffffffffL))))
				throw new ArgumentOutOfRangeException("Parameter name: index");
		}

		@Override()
		public final void removeRange(final int p0, final int count) {
			checkRange2(p0, count);

			if(count > 0) {
				// Removing at the same index repeatedly works because each removal shifts the
				// following elements down into p0.
				for (int i = 0;i < count;i++)
					inner.remove(p0);

				version3++;
			}
		}

		@Override()
		public final void copyTo(final Object[] array) {
			ObjectArray.copyRange(inner.toArray(), 0, array, 0, inner.size());
		}

		@Override()
		public final boolean containsValue(final Object value) {
			final int count = inner.size();

			if(value == null) {
				for (int i = 0;i < count;i++){
					if(inner.get(i) == null) return true;
				}

				return false;
			}
			else {
				for (int i = 0;i < count;i++){
					if(inner.get(i).equals(value)) return true;
				}

				return false;
			}
		}

		@Override()
		public final T get5(final int p0) {
			// No own bounds check; failures come from inner.get.
			return inner.get(p0);
		}

		@Override()
		public final Object getSyncRoot() {
			return this;
		}

		@Override()
		public final void addRange(final Object[] collection) {
			if(collection == null)
				throw new ArgumentNullException("collection");

			for (Object value : collection){
				add5(value);
			}

			version3++;
		}

		@Override()
		public final boolean contains2(final Object value) {
			final int p0 = indexOf3(value);
			if(p0 != -1) {
				removeAt(p0);
			}

			return p0 != -1;
		}

		@Override()
		public final void add5(final Object value) {
			inner.add(((T) value));
			version3++;
		}

		@Override()
		public final void copyTo(final ObjectArray array, final int arrayIndex) {
			if(array == null)
				throw new ArgumentNullException("array");

			if(array.getRank() > 1 || array.getLowerBound(0) != 0)
				throw new ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");


			ObjectArray.copyArrayRange(ObjectArray.wrapVector(inner.toArray()), 0, array, arrayIndex, inner.size());
		}

		@Override()
		public final void setCapacity(final int value) {
			if((value & 0xffffffffL) < (inner.size() & 0xffffffffL))
				throw new ArgumentOutOfRangeException();

			// A wrapped list has no separate capacity, so a valid value changes nothing.
		}

		@Override()
		public final void insertRange(int p0, final IterableCollection<T> values) {
			if(values == null)
				throw new ArgumentNullException("collection");

			if(p0 < 0 || ((p0 & 0xffffffffL) > ((inner.size() & 0xffffffffL))))
				throw new ArgumentOutOfRangeException("Parameter name: index");

			// Snapshots through copyTo before adding, since inner grows while the values are
			// inserted at advancing positions.
			if(values == this) {
				int size;
				size = size();
				final Object[] data = new Object[size];
				copyTo(data);

				for (int i = 0;i < size;i++, p0++){
					final Object value = data[i];
					inner.add(p0, ((T) value));
				}
			}
			else {
				// Uses the source's iterator, so a source changed during the loop throws
				// InvalidOperationException.
				for (final Iterator it = values.iterator();it.hasNext();p0++){
					final Object value = it.next();
					inner.add(p0, ((T) (value)));
				}
			}

			version3++;
		}

		public final void reverseRange(int p0, final int count) {
			checkRange2(p0, count);

			// Two indexes move inward and swap: p0 1 and count 4 swap 1 with 4, then 2 with 3.
			int j = p0 + count - 1;

			for (int i = p0;i < j;i++, j--){
				final T temp = inner.get(i);
				inner.set(i, inner.get(j));
				inner.set(j, temp);
			}

			version3++;
		}

		@Override()
		public final ResizableList<T> getRange(final int p0, final int count) {
			checkRange2(p0, count);

			Object[] range;
			// Copies from a toArray snapshot into an array-backed ResizableList, not into another
			// wrapper.
			ObjectArray.copyArrayRange(ObjectArray.wrapVector(inner.toArray()), p0, ObjectArray.wrapVector(range = new Object[count]), 0, count);

			return new ResizableList<T>(range, count);
		}

		@Override()
		public final void removeAt(final int index) {
			if(index < 0 || ((index & 0xffffffffL) >= (inner.size() & 0xffffffffL)))
				throw new ArgumentOutOfRangeException("Parameter name: index");

			inner.remove(index);

			version3++;
		}

		@Override()
		public final void set2(final int p0, final Object value) {
			checkIndex2(p0);

			if(p0 == inner.size())
				throw new ArgumentOutOfRangeException("Parameter name: index");

			inner.set(p0, ((T) value));

			version3++;
		}

		@Override()
		public final void add(final int index, final T element) {
			// The counter moves before forwarding, so a failing inner call still invalidates open
			// enumerators.
			version3++;
			inner.add(index, (element));
		}

		@Override()
		public final boolean add(final T element) {
			version3++;

			return inner.add((element));
		}

		@Override()
		public final boolean addAll(final int index, final Collection<? extends T> c) {
			version3++;
			return inner.addAll(index, c);
		}

		@Override()
		public final boolean addAll(final Collection<? extends T> c) {
			version3++;
			return inner.addAll(c);
		}

		@Override()
		public final void clear() {
			inner.clear();

			version3++;
		}

		@Override()
		public final boolean contains(final Object o) {
			final int count = inner.size();

			if(o == null) {
				for (int i = 0;i < count;i++){
					if(get(i) == null) return true;
				}

				return false;
			}
			else {
				for (int i = 0;i < count;i++){
					if(o.equals(get(i))) return true;
				}

				return false;
			}
		}

		@Override()
		public final boolean containsAll(final Collection<?> c) {
			return inner.containsAll(c);
		}

		@Override()
		public final T get(final int index) {
			return inner.get(index);
		}

		@Override()
		public final int indexOf3(final Object value) {
			return inner.indexOf(value);
		}

		@Override()
		public final int removeWhere(final AnnotationPredicate<T> predicate) {
			checkPredicate3(predicate);

			final int count = inner.size();

			int index;
			// Finds the first matching element; with none the list is untouched and version stays
			// the same.
			for (index = 0;index < count && !predicate.matches(inner.get(index));index++);if(index == count)
				return 0;

			version3++;

			int p0;
			// Survivors are copied down over matched slots. With [a,X,b,X,c] and X matching, index
			// starts at 1, b goes to 1, c goes to 2, and index ends at 3.
			for (p0 = index + 1;p0 < count;p0++) {
				if(!predicate.matches(inner.get(p0))) {
					inner.set(index++, inner.get(p0));

				}

			}

			final int removedCount;
			// p0 equals count after the loop, so removedCount is count minus the survivors; in the
			// example 5 - 3 = 2 trailing elements are removed from inner.
			if((removedCount = p0 - index) > 0) {
				// drops the slots left over at the end after compaction
				for (int i = 0;i < removedCount;i++){
					this.inner.remove(this.inner.size() - 1);
				}
			}

			return removedCount;
		}

		@Override()
		public final int indexOf(final Object o) {
			return inner.indexOf(o);
		}

		@Override()
		public final boolean isEmpty() {
			return size() == 0;
		}

		@Override()
		public final java.util.Iterator iterator() {
			return listEnumerator();
		}

		@Override()
		public final int getCapacity() {
			// Reports the size, because a wrapped list exposes no separate capacity.
			return inner.size();
		}

		@Override()
		public final void sortNatural() {
			// A null comparator makes Collections.sort use natural ordering, so the elements must
			// be Comparable.
			Collections.sort(inner, null);
			version3++;
		}

		@Override()
		public final void insert(final int p0, final T value) {
			inner.add(p0, (value));

			version3++;
		}

		@Override()
		public final void toArray2(final Object[] data, int index) {
			ObjectArray.copyRange(inner.toArray(), 0, data, index, inner.size());
		}

		@Override()
		public final void forEachItem(final ResultHandler<T> action) {
			if(action == null)
				throw new ArgumentNullException("action");

			final int count = inner.size();

			for (int i = 0;i < count;i++){
				action.handle(inner.get(i));
			}
		}

		@Override()
		public final int indexOfElement(final Object value) {
			return ArrayUtils.indexOfRange(inner.toArray(), 0, inner.size(), value);
		}

		@Override()
		public final int lastIndexOf(final Object value) {
			// An empty list returns -1 before the helper is called with size - 1 as the start.
			if(inner.size() == 0) return -1;

			return ArrayUtils.lastIndexOfRange(inner.toArray(), value, inner.size() - 1, inner.size());
		}

		@Override()
		public final ListIterator listIterator() {
			return inner.listIterator();
		}

		@Override()
		public final ListIterator listIterator(final int index) {
			return inner.listIterator(index);
		}

		@Override()
		public final T remove(final int index) {
			version3++;

			return inner.remove(index);
		}

		@Override()
		public final boolean remove(final Object o) {
			version3++;

			return inner.remove(o);
		}

		@Override()
		public final boolean removeAll(final Collection<?> c) {
			version3++;

			return inner.removeAll(c);
		}

		@Override()
		public final boolean retainAll(final Collection<?> c) {
			version3++;

			return inner.retainAll(c);
		}

		@Override()
		public final T set(final int index, final T element) {
			version3++;

			return inner.set(index, (element));
		}

		@Override()
		public final int size() {
			return inner.size();
		}

		@Override()
		public final void sort(final Comparator<? super T> c) {
			Collections.sort(inner, c);
			version3++;
		}

		@Override()
		public final List<T> subList(final int fromIndex, final int toIndex) {
			return inner.subList(fromIndex, toIndex);
		}

		@Override()
		public final Object[] toArray() {
			return inner.toArray();
		}

		@SuppressWarnings({ "hiding", "SuspiciousToArrayCall" })
		@Override()
		public final <T> T[] toArray(final T[] a) {
			return inner.toArray(a);
		}

		@Override()
		public final void reverse() {
			// Reverses through reverseRange, which swaps elements in inner, so version3 rises by
			// one.
			reverseRange(0, size());
		}

		@Override()
		protected final int getVersion() {
			return version3;
		}

		@Override()
		public final void addRange(final IterableCollection<T> collection) {
			if(collection == null)
				throw new ArgumentNullException("collection");

			for (final Iterator<T> it = collection.iterator();it.hasNext();){
				add5(it.next());
			}

			version3++;
		}

		@Override()
		public final T find(final AnnotationPredicate<T> predicate) {
			checkPredicate3(predicate);

			// Returns null both when nothing matches and when the matching element is null.
			final int p0 = findIndex2(0, inner.size(), predicate);
			return p0 != -1 ? inner.get(p0) : null;
		}

		@Override()
		public final ResizableList.ListEnumerator<T> listEnumerator() {
			// The enumerator reads through get5 and size, which this class forwards to inner.
			return new ResizableList.ListEnumerator<>(this);
		}

		private int findIndex2(int p0, final int count, final AnnotationPredicate<T> predicate) {
			for (int i = p0, j = p0 + count;i < j;i++){
				if(predicate.matches(inner.get(i))) return i;
			}

			return -1;
		}

	}

	@Registered()
	public static final class ListEnumerator<T> extends Copyable<ResizableList.ListEnumerator<T>> implements Disposable, ObjectIterator<T>, Enumerator<T>, ItemIterator<T>, PropertyListIterator<T> {
		private int index;
		private Object current;
		/**
		 * Starts as an empty list so that an enumerator created without arguments, as copy does,
		 * never has a null list before copyStateTo replaces it.
		 */
		private ResizableList<T> list = new ResizableList<>();
		private int version;
		/**
		 * True while hasNext has cached an element that next has not yet returned.
		 */
		private boolean pending;

		ListEnumerator(final ResizableList<T> list) {
			this();

			this.list = list;
			// Snapshot compared in every hasNext; any later mutation of the list makes hasNext
			// throw.
			this.version = list.getVersion();
		}

		public ResizableList.ListEnumerator<T> copy() {
			final ResizableList.ListEnumerator<T> result = new ResizableList.ListEnumerator<>();
			copyStateTo(result);

			return result;
		}

		public final void copyStateTo(final ResizableList.ListEnumerator<T> target) {
			// The list is shared by reference, so a copy follows the same list but moves
			// independently.
			target.list = list;
			target.index = index;
			target.version = version;
			target.current = current;
			target.pending = pending;
		}

		public ListEnumerator() {
			super();
		}

		@Override()
		public final Object cloneUntyped() {
			return copy();
		}

		@Override()
		public final Object clone() {
			return copy();
		}

		@Override()
		public final void dispose() {

		}

		@Override()
		public final boolean equals(final Object obj) {
			// Equality requires the same list by equalsSafe, the same position and version, and an
			// equal cached element; hashCode combines the same four fields.
			if(ObjectsUtil.isSame(null, obj)) return false;
			if(ObjectsUtil.isSame(this, obj)) return true;

			if(!(obj instanceof ResizableList.ListEnumerator)) return false;
			final ResizableList.ListEnumerator other = ((ResizableList.ListEnumerator) obj);

			return ObjectsUtil.equalsSafe(other.list, list) && other.index == index && other.version == version && ObjectsUtil.equalsSafe(other.current, current);
		}

		@Override()
		public final boolean hasNext() {
			// The version check comes first, so even an exhausted enumerator throws after the list
			// changes.
			if(version != list.getVersion())
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");

			if(index < 0) {
				return false;
			}

			if(index < list.size()) {
				current = list.get5(index++);
				pending = true;
				return true;
			}
			else {
				// Moves index past the last valid value so that next afterwards throws.
				index = list.size() + 1;
				return false;
			}
		}

		@Override()
		public final int hashCode() {
			return ( ( ( ( ( (list != null ? list.hashCode() : 0) * 31) + index) * 31) + version) * 31) + (current != null ? current.hashCode() : 0);
		}

		@Override()
		public final T next() {
			// The upper bound is size + 1 because hasNext has already advanced index past the
			// element it cached. When nothing is cached since the last next, hasNext runs first.
			if(!pending) hasNext();
			if(index < 0 || index >= list.size() + 1)
				throw new InvalidOperationException("Enumeration has either not started or has already finished.");

			pending = false;
			return (T) current;
		}

		@Override()
		public final void remove() {
			throw new NotImplementedException();
		}

		@Override()
		public final void copyFrom(final Object other) {
			// Writes this enumerator's state into the argument, so the argument must be a
			// ListEnumerator or the cast throws ClassCastException.
			copyStateTo(((ResizableList.ListEnumerator) other));
		}

	}

	//region RELATIONS
	private void appendAll(final IterableCollection<T> values) {
		// Appends through add5, so the array grows as needed and version rises for each element.
		for (final Iterator<T> it = values.iterator();it.hasNext();){
			add5(it.next());
		}
	}

	private int findIndex(int p0, final int count, final AnnotationPredicate<T> predicate) {
		// Scans [p0, p0 + count) and returns the first index whose element matches, or -1.
		for (int i = p0, j = p0 + count;i < j;i++){
			if(predicate.matches(((T) items[i]))) return i;
		}

		return -1;
	}

	public int indexOf3(final Object element) {
		// Searches only the live prefix, so the cleared slots past count are never matched.
		return ArrayUtils.indexOfRange(items, element, 0, count);
	}

	public int removeWhere(final AnnotationPredicate<T> predicate) {
		checkPredicate(predicate);

		int index;
		// Stops at the first match; with none the method returns 0 and leaves version unchanged.
		for (index = 0;index < count && !predicate.matches(((T) items[index]));index++);if(index == count)
			return 0;

		version++;

		int p0;
		// Copies each survivor down to index: [a,X,b] with X matching ends with index 2 and p0 3.
		for (p0 = index + 1;p0 < count;p0++) {
			if(!predicate.matches(((T) items[p0]))) {
				items[index++] = items[p0];

			}

		}

		final int removedCount;
		if((removedCount = p0 - index) > 0) {
			// Nulls the now-unused tail so the array keeps no references past the new count.
			ArrayUtils.clearRange(items, index, removedCount);
		}

		count = index;

		return removedCount;
	}

	public int indexOfElement(final Object value) {
		return ArrayUtils.indexOfRange(items, 0, count, value);
	}

	public void forEachItem(final ResultHandler<T> action) {
		if(action == null)
			throw new ArgumentNullException("action");

		for (int i = 0;i < count;i++){
			// Reads count on every pass, so an action that changes the list alters how many
			// elements are visited.
			action.handle(((T) items[i]));
		}
	}

	@Override()
	public void toArray2(final Object[] data, final int index) {
		ObjectArray.copyRange(items, 0, data, index, count);
	}
	//endregions

	//region SUPPORT LIST INSTANCE PROPERIES
	@Override()
	public boolean add(final T value) {
		// Compares count before and after add5, which always increments it, so the result is true
		// unless add5 throws.
		final int c = count;
		add5(value);

		return c != count;
	}

	@Override()
	public void add(final int index, final T element) {
		insert(index, element);
	}

	@Override()
	public boolean addAll(final Collection<? extends T> c) {
		// Each element is inserted at the current end; the result is true when c was not empty.
		final int l = size();
		int index = l;
		for (Object value : c.toArray()){
			insert(index, (T) value);
			index++;
		}

		return l != size();
	}

	@Override()
	public boolean addAll(int index, final Collection<? extends T> c) {
		final int l = size();
		// index advances after each insert so the elements keep their order; checkIndex rejects a
		// start outside 0..size.
		for (T value : c){
			insert(index, value);
			index++;
		}

		return l != size();
	}

	@Override()
	public boolean remove(final Object o) {
		final int c = count;
		// contains2 removes the first occurrence, and the change in count tells whether it did.
		contains2(o);

		return c != count;
	}

	@Override()
	public T remove(final int index) {
		// get5 performs the bounds check and supplies the value before removeAt shifts the tail.
		final T value = (get5(index));
		removeAt(index);

		return value;
	}

	@Override()
	public void clear() {
		// Clears the whole array, not just the live prefix, and keeps the current capacity.
		ArrayUtils.clearRange(items, 0, items.length);

		count = 0;
		version++;
	}

	@Override()
	public void sort(final Comparator<? super T> comparator) {
		// The cast to T[] is erased at runtime, and only the first count slots are sorted.
		Arrays.sort((T[]) items, 0, count, comparator);
		version++;
	}

	public void sortNatural() {
		// Natural ordering over the live prefix; elements that are not Comparable cause
		// ClassCastException.
		Arrays.sort(items, 0, count);
		version++;
	}

	@Override()
	public List<T> subList(final int fromIndex, final int toIndex) {
		// Returns a view over this list, so changes to the result reach this list.
		// fromIndex above toIndex gives a negative count, which checkRange rejects.
		checkRange(fromIndex, toIndex - fromIndex);

		return new AbstractList<T>() {
			@Override()
			public T get(final int index) {
				return ResizableList.this.get(index);
			}

			@Override()
			public T set(final int index, final T element) {
				return ResizableList.this.set(index, element);
			}

			@Override()
			public void add(final int index, final T element) {
				ResizableList.this.add(index, element);
			}

			@Override()
			public T remove(final int index) {
				return ResizableList.this.remove(index);
			}

			@Override()
			public int size() {
				return ResizableList.this.size();
			}
		}.subList(fromIndex, toIndex);
	}

	@Override()
	public boolean retainAll(final Collection<?> c) {
		final int l = size();

		// Iterates over a toArray snapshot so removals do not disturb the loop; each duplicate is
		// visited and removed on its own pass.
		for (Object value : toArray()){
			if(!c.contains(value)) remove(value);
		}

		return l != size();
	}

	@Override()
	public boolean removeAll(final Collection<?> c) {
		final int l = size();

		// Each element of c removes every occurrence: [a,a] with c = [a] leaves [].
		for (Object value : c){
			while(remove(value));
		}

		return l != size();
	}
	//endregion

	//region SUPPORT LIST INTERFACE METHODS
	@Override()
	public int size() {
		return count;
	}

	public int getCapacity() {
		// Length of the backing array, which is at least size.
		return items.length;
	}

	@Override()
	public boolean isEmpty() {
		return count == 0;
	}

	@Override()
	public Iterator iterator() {
		// Returns the version-checked ListEnumerator, not a ListCursor.
		return listEnumerator();
	}

	@Override()
	public Object[] toArray() {
		// A fresh array sized to count, so callers may modify it freely.
		Object[] copy = new Object[count];
		System.arraycopy(items, 0, copy, 0, count);

		return copy;
	}

	@SuppressWarnings({ "unchecked", "SuspiciousToArrayCall" })
	@Override()
	public <T> T[] toArray(final T[] a) {
		// An array that is too small is replaced by a new one of the same runtime type. A larger
		// one gets a null after the last element, as the List contract describes.
		if(a.length < count) return (T[]) Arrays.copyOf(items, count, a.getClass());

		System.arraycopy(items, 0, a, 0, count);
		if(a.length > count) a[count] = null;

		return a;
	}

	public boolean contains(final Object o) {
		if(o == null) {
			for (int i = 0;i < count;i++){
				if(items[i] == null) return true;
			}

			return false;
		}
		else {
			for (int i = 0;i < count;i++){
				if(o.equals(items[i])) return true;
			}

			return false;
		}
	}

	@Override()
	public boolean containsAll(final Collection<?> c) {
		for (Object value : c){
			if(!contains(value)) return false;
		}

		return true;
	}

	@Override()
	public int indexOf(final Object value) {
		if(value == null) {
			for (int i = 0;i < count;i++){
				if(items[i] == null) return i;
			}

			return -1;
		}
		else {
			for (int i = 0;i < count;i++){
				// The search value's equals is called, unlike contains, which calls the element's
				// equals.
				if(value.equals(items[i])) return i;
			}

			return -1;
		}
	}

	@Override()
	public int lastIndexOf(final Object value) {
		final int size = count;

		// An empty list returns -1 before the helper is called with size - 1 as the start.
		if(size == 0) return -1;

		return ArrayUtils.lastIndexOfRange(items, value, size - 1, size);
	}

	public T find(final AnnotationPredicate<T> predicate) {
		checkPredicate(predicate);

		final int p0 = findIndex(0, count, predicate);
		// Returns null both when nothing matches and when the matching element is null.
		return p0 != -1 ? ((T) items[p0]) : null;
	}

	@Override()
	public T get(final int index) {
		return get5(index);
	}

	@Override()
	public T set(final int index, final T element) {
		// Reads the old value through get5 first, which also rejects a bad index before set2
		// writes.
		final T value = (get5(index));
		set2(index, element);

		return value;
	}

	public void insert(final int index, final T value) {
		// index may equal count, which appends. Growth must happen before shiftRange, which writes
		// one slot past count.
		checkIndex(index);

		if(count == items.length) ensureCapacity(1);

		shiftRange(index, 1);

		items[index] = value;
		version++;
	}

	@Override()
	public ListIterator listIterator() {
		// The cursor indexes the array directly and does not check version.
		return new ListCursor(0);
	}

	@Override()
	public ListIterator listIterator(final int index) {
		return new ListCursor(index);
	}

	public ListEnumerator<T> listEnumerator() {
		return new ListEnumerator<>(this);
	}

	/**
	 * The typed iterator of TypedIterable, which is this list's ListEnumerator.
	 */
	@Override
	public ListEnumerator<T> iterator_2() {
		return listEnumerator();
	}

	public ListEnumerator<T> typedIterator() {
		return listEnumerator();
	}

	/**
	 * Other names under which callers hold this list's enumerator.
	 */
	public interface Enumerator<T> extends ObjectIterator<T> {
	}

	public interface ItemIterator<T> extends ObjectIterator<T> {
	}

	public interface PropertyListIterator<T> extends ObjectIterator<T> {
	}

	/**
	 * Other names callers use for add, get and listEnumerator.
	 */
	public void append(final T value) {
		add(value);
	}

	public void addItem(final T value) {
		add(value);
	}

	public T getItem(final int index) {
		return get(index);
	}

	public T itemAt(final int index) {
		return get(index);
	}

	public T getAt(final int index) {
		return get(index);
	}

	public ListEnumerator<T> itemIterator() {
		return listEnumerator();
	}

	public ListEnumerator<T> getEnumerator() {
		return listEnumerator();
	}

	public ListEnumerator<T> enumerator() {
		return listEnumerator();
	}

	public ListEnumerator<T> disposableIterator() {
		return listEnumerator();
	}

	public ListEnumerator<T> enumerate() {
		return listEnumerator();
	}
	//endregions

	//region SYSTEM
	@SuppressWarnings("unchecked")
	private Object[] items;
	private int count;

	/**
	 * Protected so ListWrapper can report its own counter to enumerators.
	 */
	protected int getVersion() {
		return version;
	}

	private void ensureCapacity(final int count) {
		final int required;
		// Growth doubles the length with a floor of 4, or uses the exact requirement when doubling
		// is too small. Length 0 becomes 4, and length 4 holding 4 elements that needs 12 more
		// gets 16, because 8 < 16.
		if((required = (this.count + count)) > items.length) {
			int size;

			if((size = Math.max(getCapacity() << 1, 4)) < required)
				size = required;

			setCapacity(size);
		}
	}

	public void reverse() {
		// Reverses only the live prefix, leaving the cleared tail in place.
		ArrayUtils.reverseRange(items, 0, count);
		version++;
	}

	public void addRange(final IterableCollection<T> collection) {
		if(collection == null)
			throw new ArgumentNullException("collection");

		appendAll(collection);
		version++;
	}

	/**
	 * Iterator over the owner's array: position is the index of the next element, and lastIndex is
	 * the one last returned, or -1 when none may be removed. It has no version check, only bounds
	 * tests against count and the array length.
	 */
	class BaseCursor implements Iterator<T> {
		private ResizableList owner = ResizableList.this;

		private BaseCursor() {
		}

		int position = 0;
		int lastIndex = -1;

		@Override()
		public boolean hasNext() {
			return position != owner.count;
		}

		@Override()
		public T next() {
			final int resultIndex;
			if((resultIndex = position) >= owner.count) throw new NoSuchElementException();
			// A position beyond the array length can only come from the list shrinking during
			// iteration, which is reported as a concurrent change.
			if(resultIndex >= owner.items.length) throw new ConcurrentModificationException();

			position = resultIndex + 1;
			lastIndex = resultIndex;

			return ((T) owner.items[resultIndex]);
		}

		@Override()
		public void remove() {
			final int at;
			// remove is allowed once per next or previous, because a successful remove resets
			// lastIndex to -1.
			if((at = lastIndex) < 0) throw new IllegalStateException();

			try {
				// at is an int, so this binds to remove(int) rather than remove(Object).
				owner.remove(at);

				// Steps back onto the removed slot so the element that shifted into it is not
				// skipped. After next returns index 2, position 3 becomes 2.
				position = lastIndex;
				lastIndex = -1;
			}
			catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

	}

	/**
	 * Adds backward movement, insertion and replacement to BaseCursor, using the same position and
	 * lastIndex.
	 */
	final class ListCursor extends BaseCursor implements ListIterator<T> {
		private ResizableList outer = ResizableList.this;

		ListCursor(final int index) {
			super();
			position = index;
		}

		@Override
		public void add(final T value) {
			try {
				final int i = position;
				outer.add(i, value);

				position = i + 1;
				lastIndex = -1;
			}
			catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

		@Override
		public boolean hasPrevious() {
			return position != 0;
		}

		@Override
		public int nextIndex() {
			return position;
		}

		@Override
		public T previous() {
			final int resultIndex;
			// Moving back returns the element at position - 1 and records it in lastIndex, so a
			// following remove keeps position unchanged.
			if((resultIndex = position - 1) < 0) throw new NoSuchElementException();
			if(resultIndex >= outer.items.length) throw new ConcurrentModificationException();

			position = resultIndex;
			lastIndex = resultIndex;

			return ((T) outer.items[resultIndex]);
		}

		@Override
		public int previousIndex() {
			return position - 1;
		}

		@Override
		public void set(final T value) {
			// Replaces the element last returned without clearing lastIndex, so set may be
			// repeated, but not after add or remove.
			try {
				final int i;
				if((i = lastIndex) < 0) throw new IllegalStateException();

				outer.set(i, value);
			}
			catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

	}
	//endregion
}
