/*
 * An array-backed list: elements sit in items[0..count-1], and every structural change and most
 * writes raise modCount. Growth goes through ensureCapacity or shiftElements, which open or close
 * gaps before the caller adjusts count. ListWrapper subclasses hold another GrowableList and
 * forward calls to it. SynchronizedList locks each call on the wrapped list's getSelf() root,
 * ReadOnlyList rejects mutators, and RangeView shifts view indexes by an offset into the wrapped
 * list. RangeView and the enumerators record getModCount() when created and throw
 * IllegalStateException once the list has changed under them.
 */
package app.collections;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.array2.ArrayUtils;
import app.array2.Copyable;
import app.array2.JavaType;
import app.array2.ObjectArray;
import image.png.util.Registered;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/** A list backed by an array.
 *
 *  The class also offers synchronized and read only wrappers
 *  as well as views on a range of the list.
 */
@Registered
public class GrowableList implements IndexedList, List
{
	/** backing array for the list
	 */
	private Object[] items;
	
	/** modification counter, incremented with every change of the list.
	 *  It is used to detect concurrent modifications, particularly in the instances derived from this list.
	 */
	private int modCount;
	
	/** number of elements held within the backing array
	 */
	private int count;
	
	/** create an empty list with a capacity of 4.
	 */
	public GrowableList()
	{
		// Starts with four slots and count 0, so the first four appends need no reallocation.
		items = new Object[4];
	}
	
	/** create a list with the given initial capacity.
	 *  @param capacity the initial capacity
	 */
	public GrowableList(int capacity)
	{
		// A requested capacity of 0 still gets a 4-slot array, so this constructor never leaves
		// items empty.
		if (capacity < 0) throwArgumentOutOfRange("capacity", capacity, "The initial capacity can't be smaller than zero.");
		items = new Object[(capacity == 0) ? 4 : capacity];
	}
	
	/** create a list with a copy of the elements from the collection.
	 *  @param collection the collection to copy
	 */
	public GrowableList(SizedCollection collection)
	{
		// The collection is rejected before sizing because collection.size() is needed for the
		// first allocation.
		if (collection == null) 
			throw new ArgumentNullException("c", "collection is null");
		// The array is sized exactly to the collection, so addRange fills it through insertRange
		// without growing first; an empty collection leaves a zero-length array, which
		// ensureCapacity later treats as a start of 4.
		items = new Object[collection.size()];
		addRange(collection);
	}
	
	/** auxiliary constructor for internal use; it creates a list holding
	 *  a copy of the first 'count' elements of the given array.
	 */
	private GrowableList(ObjectArray a, int fromIndex, int count)
	{
		// An empty source still gets four slots; otherwise the new array holds exactly count
		// elements and no spare room.
		if(count == 0)
			items  = new Object[4];
		else
			items	= new Object[count];
		
		// Copies count elements starting at position 0 of the source, then publishes the count so
		// the copied slots become visible to get4 and the searches.
		ObjectArray.copyArrayRange(a, 0, ObjectArray.wrapVector(items), 0, count);
		this.count = count;		
	}
	
	/** check that start and length denote a valid range within 0 (zero) and total.
	 */
	static void checkRange(int start, int length, int total)
	{
		// Rejects negative starts and lengths before the combined test, so the subtraction below
		// works on non-negative values.
		if(start < 0) throwArgumentOutOfRange("index", start, "Can't be less than 0.");		
		if(length < 0)  throwArgumentOutOfRange("count", length, "Can't be less than 0.");
		// Uses total - length instead of start + length so huge arguments can't overflow; start=2,
		// length=3, total=4 gives 2 > 1 and throws.
		if(start > total - length) 
			throw new ArgumentException("Index and count do not denote a valid range of elements.","index");
	}
	
	/** ensure that the backing array can store 'proposedCapacity' elements.
	 *  The method increase the capacity of the backing array, if it can't hold 'proposedCapacity' elements already
	 */
	private void ensureCapacity(int proposedCapacity)
	{
		// A no-op when the array is already big enough, so callers may call it before every
		// insert.
		if (proposedCapacity <= items.length) return;
		// Doubles the current length, starting from 4 when empty; length 4 and proposed 5 gives 8,
		// but proposed 20 exceeds 8 and is taken as is.
		int capacity = (items.length == 0) ? 4 : items.length<<1;	
		if (capacity < proposedCapacity) capacity = proposedCapacity;
		setCapacity(capacity);		
	}

	/** Throws an ArgumentOutOfRange exception with the given parameter name.	 
	 */
	static void throwArgumentOutOfRange(String paramName, Object value, String message)
	{
		// Always throws, so code after a call to this helper runs only when the check before it
		// passed.
		throw new ArgumentOutOfRangeException(paramName, value, message);
	}

	/** Returns a synchronized wrapper for the given list.
	 *  <p>
	 *  The wrapper locks on the object returned by the list's getSelf().
	 * @param list The list to wrap
	 * @return A thread safe wrapper.
	 */
	public static GrowableList synchronizedList(GrowableList list)
	{
		// A list that already reports isSynchronized() is returned unchanged, so wrapping twice
		// doesn't nest a second lock layer.
		if(list == null) 
			throw new ArgumentNullException("list");
		if(list.isSynchronized()) 
			return list;
		// The wrapper captures the list's getSelf() as its lock once, when it is built.
		return new SynchronizedList(list);
	}

	/**
	 * Shifts the elements from index on by delta, growing the backing array if needed
	 * and clearing the vacated tail when shifting to the left.
	 */
	private void shiftElements(int index, int delta)
	{
		// Positive delta opens delta slots at index; negative delta closes -delta slots starting
		// at index. count is left unchanged, so callers must read the old count here and update it
		// afterwards.
		if(delta > 0)
		{
			// The array is reallocated only when count+delta won't fit in the current array.
			if(count+delta > items.length)
			{
				// We need more capacity so create new array to be returned.
				int newCap = (items.length > 0) ? items.length<<1 : 1;
				while(newCap < count+delta)
					newCap = newCap<<1;
				// In the new array the gap slots stay null; in the branch below they keep their
				// old references until the caller overwrites them.
				Object[] newItems = new Object[newCap];
				// Copy items from 0..index-1 to same position
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), 0, ObjectArray.wrapVector(newItems), 0, index);
				// Copy items from index..count-1 to new shifted position.
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), index, ObjectArray.wrapVector(newItems), index+delta, count-index);
				// From here on the old array is dropped, and later copies in the caller go to the
				// new one.
				items = newItems;
			}
			else
			{
				// Enough capacity so we just shift the tail.
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), index, ObjectArray.wrapVector(items), index+delta, count-index);
			}
		}
		else if(delta < 0)
		{
			/*
			  Copy items from index-delta..count-1 to index..count-1
			  Null out the tail end of the list.
			*/
			ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), index-delta, ObjectArray.wrapVector(items), index, count-(index-delta));
			// Example: count 5, index 1, delta -2 moves slots 3..4 down to 1..2, then clears slots
			// 3..4 (start count+delta=3, length 2) so no stale references remain past the new end.
			ArrayUtils.clearRange(items, count+delta, -delta);
		}
	}
	
	/**
	* Returns a List that wraps (view) the given list as a readonly list.
	* <p>
	* The list that is returned will wrap the given list in such way that all modifications
	* made to it through methods of this class will throw a NotSupportedException.
	* The underlying list can still be modified through a reference to it.
	* @param list The list to make readonly.
	* @return A list that forbids any modification through this class.
	*/
	public static GrowableList asReadOnly(GrowableList list)
	{		
		// Null is rejected before the read-only check, which would otherwise dereference it.
		if(list == null) 
			throw new ArgumentNullException ("list");

		// A list that already reports isReadOnly() is returned unchanged instead of being wrapped
		// again.
		if(list.isReadOnly())
			return list;

		// The wrapper forwards reads, so changes made through the original reference remain
		// visible through it.
		return new ReadOnlyList(list);		
	}
	
	public void removeRange(int index, int _count)
	{
		// The range is validated against count before anything moves, so a bad range leaves the
		// list untouched.
		checkRange(index,_count,count);
		// Must run before count is reduced, because shiftElements reads the old count; with count
		// 6, removeRange(1,2) moves slots 3..5 down to 1..3 and clears 4..5.
		shiftElements(index,-_count);
		count = count - _count;
		modCount++;
	}
	
	@Override
	public Object get4(int index)
	{
		// Bounds are taken from count, not the array length, so spare slots past count can't be
		// read.
		if(index < 0 || index >= count)
			throwArgumentOutOfRange ("index", index, "Index is less than 0 or more than or equal to the list count.");

		return items[index];
	}

	public GrowableList getRange(int index, int _count)
	{
		// Validation happens here, so RangeView's constructor can trust offset and count.
		checkRange(index,_count,this.count);

		// A view of a list that reports synchronized is itself wrapped, so calls through the view
		// lock as well.
		if(this.isSynchronized())
			return GrowableList.synchronizedList(new RangeView(this, index, _count));
		
		return new RangeView(this, index, _count);
	}

	@Override
	public Object getSelf()
	{
		// Serves as the lock root for SynchronizedList and as the identity test in insertRange for
		// inserting a list into itself.
		return this;
	}

	public ObjectArray newArray(JavaType type)
	{
		// The new vector has exactly count slots of the given element type, filled from position 0
		// by copyAll.
		ObjectArray array = ObjectArray.createVector(type, count);
		copyAll(array);
		return array;
	}

	/**
	 * Appends obj at position count and returns that position. With count 3 and length 4 it writes
	 * slot 3 and returns 3; the next call sees length 4 <= count 4 and grows to 8.
	 */
	@Override
	public int indexOf2(Object obj)
	{
		int index = count;
		if(items.length <= count)
			ensureCapacity(index + 1);
		items[index] = obj;
		modCount++;
		count = index+1;
		return index;
	}

	@Override
	public void copyInto(ObjectArray target, int arrayIndex)
	{
		// Copies all count elements into target starting at arrayIndex; copyToRange supplies the
		// null and rank checks.
		copyToRange(0,target,arrayIndex,count);
	}

	public void removeValue(Object obj)
	{
		// Only the first match is removed; indexOf returns a negative value when there is none.
		int index = indexOf(obj);
		if(index >= 0)	removeAt(index);
		modCount++;
	}

	public int indexOfRange(Object obj, int index, int _count)
	{
		// index may equal count, which denotes an empty search at the end of the list.
		if(index < 0 || index > count)
			throwArgumentOutOfRange ("startIndex", index, "Does not specify valid index.");
		if(_count < 0)
			throwArgumentOutOfRange ("count", _count, "Can't be less than 0.");
		// Checks that index + _count stays within count; count 5, index 3, _count 3 gives 3 > 2
		// and throws.
		if(index > count-_count)
			throw new ArgumentOutOfRangeException ("count","Start index and count do not specify a valid range.");
		
		// The search itself runs in ArrayUtils over the raw array; callers such as contains treat
		// a negative result as no match.
		return ArrayUtils.indexOfRange(items,obj,index,_count);
	}

	@Override
	public void removeAt(int index)
	{
		// Checks against count first, so shiftElements never closes a gap past the used part.
		if(index < 0 || index >= count)
			throwArgumentOutOfRange ("index", index, "Less than 0 or more than list count.");			
		// Closes the one-slot gap while count still holds the old size, which is the order
		// shiftElements needs.
		shiftElements(index,-1);
		count--;
		modCount++;
	}

	public void setItem(int index, Object value)
	{
		// Only existing positions can be replaced; appending goes through indexOf2 or insertItem.
		if(index < 0 || index >= count)
			throwArgumentOutOfRange ("index", index, "Index is less than 0 or more than or equal to the list count.");
		items[index] = value;
		// Raising modCount here means a plain replacement also invalidates open enumerators and
		// range views.
		modCount++;
	}
	
	// other methods in the List interface

	@Override
	public void add(int index, Object element)
	{
		// Positions 0 through count are accepted, with count meaning append.
		insertItem (index, element);
	}
	
	/** Appends item at the end, as add. */
	public void addItem(Object item)
	{
		indexOf2(item);
	}

	@Override
	public boolean add(Object e)
	{
		// Reports whether the size changed, comparing before and after the append done by
		// indexOf2.
		int oldSize = size();
		indexOf2(e);
		return (size() != oldSize);
	}
	
	@Override
	public boolean addAll(int index, Collection c)
	{
		// Each element is inserted at a rising index so the collection's order is kept; inserting
		// [x,y] at 1 into [a,b] gives [a,x,y,b].
		if(c == null)
			throw new ArgumentNullException ("c");
		int oldSize = size();
		Iterator it = c.iterator();
		while(it.hasNext())
		{
			insertItem(index, it.next());
			index++;
		}
		return (oldSize != size());
	}
	
	@Override
	public boolean addAll(Collection c)
	{
		// Appending is an insert at the current count.
		return addAll(count, c);
	}
	
	@Override
	public void clear()
	{
		// Clears only the used slots and keeps the array, so capacity survives clear().
		ArrayUtils.clearRange(items, 0, count);
		count = 0;
		++modCount;
	}
		
	@Override
	public boolean contains(Object o)
	{
		// Searches the whole used range through indexOfRange, so subclasses that override it
		// change contains too.
		return indexOfRange(o, 0, count) >= 0;
	}
	
	@Override
	public boolean containsAll(Collection c)
	{
		// Stops at the first element not found; an empty collection returns true.
		Iterator it = c.iterator();
		while(it.hasNext())
		{
			if(!contains(it.next()))
				return false;
		}
		return true;
	}
		
	@Override
	public Object get(int index)
	{
		// Routed through get4, so subclasses that override get4 also change get.
		return get4(index);
	}
	
	public Object cloneList()
	{
		// The copy gets its own backing array sized to count, or 4 slots when empty, so later
		// changes to either list don't affect the other's structure.
		return new GrowableList(ObjectArray.wrapVector(items), 0, count);
	}
	
	public Cursor2 rangeIterator(int index, int length)
	{
		// The range is validated against the current count before the enumerator records its
		// starting position.
		checkRange(index, length, count);
		return new RangeEnumerator(this, index, length);
	}
	
	public boolean isSynchronized()
	{
		// Overridden to true by SynchronizedList; synchronizedList and getRange test this flag.
		return false;
	}
	
	@Override
	public int indexOf(Object o)
	{
		// Searches from position 0 through the end via indexOfFrom.
		return indexOfFrom(o, 0);
	}
	
	@Override
	public boolean isEmpty()
	{
		return size() == 0;
	}
	
	public boolean isReadOnly()
	{
		// Overridden to true by ReadOnlyList, which asReadOnly tests to avoid wrapping twice.
		return false;
	}
	

	public Cursor2 typedIterator()
	{
		// The enumerator records the current modCount, so any later change makes its hasNext
		// throw.
		return new ArrayListEnumerator(this);
	}

	@Override
	public Cursor2 iterator_2()
	{
		return typedIterator();
	}
	
	@Override
	public Iterator iterator()
	{
		// The returned object advances in hasNext and returns the loaded element in next, so each
		// next must follow exactly one hasNext.
		return typedIterator();
	}
	
	public int lastIndexOfFrom(Object o, int startIndex)
	{
		// Passes startIndex + 1 as the count, the number of elements from position 0 through
		// startIndex; startIndex 4 gives count 5.
		return lastIndexOfRange(o, startIndex, startIndex + 1);
	}

	public void insertItem(int index, Object obj)
	{
		// index == count is allowed and appends at the end.
		if(index < 0 || index > count)
			throwArgumentOutOfRange ("index", index, "Index must be >= 0 and <= Count.");
		// The gap must be opened before the store, and count is raised only afterwards because
		// shiftElements reads the old count.
		shiftElements(index, 1);
		items[index] = obj;
		count++;
		modCount++;
	}

	public void insertRange(int index, SizedCollection collection)
	{
		if(collection == null)
		 throw new ArgumentNullException("c");
		if(index < 0 || index > count)
			throwArgumentOutOfRange ("index", index, "Index must be >= 0 and <= Count.");
		int collectionCount = collection.size();
		
		if(collectionCount > 0)
		{
			// Grows once for the whole collection instead of once per element.
			if(items.length < count+collectionCount)
				ensureCapacity(count+collectionCount);
			// When inserting before the end, the tail moves up by collectionCount to leave a gap
			// the size of the collection.
			if(index < count)
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), index, ObjectArray.wrapVector(items), index + collectionCount, count - index);
			// Inserting a list into itself: the tail has already moved, so the gap is filled from
			// the list's own slots rather than through copyInto.
			if(this == collection.getSelf())
			{
				// Example: [a,b,c] inserted at 1. The tail b,c has moved to slots 4..5. This
				// copies slot 0 (a) into slot 1, and the next copy moves slots 4..5 into 2..3,
				// giving a,a,b,c,b,c.
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), 0, ObjectArray.wrapVector(items), index, index);
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(items), index+collectionCount, ObjectArray.wrapVector(items), index<<1, count-index);
			}
			else
				collection.copyInto(ObjectArray.wrapVector(items), index);			
			// count is read before collection.size() is called, so for a self-insert size() still
			// returns the old count and adds the right amount.
			count += collection.size();			
			modCount++;
		}		
	}
	
	public void setCapacity(int value)
	{
		// Shrinking below count is rejected, so no element is cut off.
		if(value < count)
			throwArgumentOutOfRange ("Capacity", value, "Must be more than count.");
					
		// Arrays.copyOf keeps the first value elements and pads with null; a value of 0 (possible
		// only when count is 0) gets 4 slots instead.
		if(value > 0)
			items = Arrays.copyOf(items, value);
		else
			items = new Object[4];
	}	
	
	@Override
	public int lastIndexOf(Object o)
	{
		// On an empty list this passes -1, which lastIndexOfFrom turns into a count of 0.
		return lastIndexOfFrom(o, count-1);
	}
	
	@Override
	public ListIterator listIterator()
	{
		// Starts before the first element; ListCursor reads the enclosing list's array directly.
		return new GrowableList.ListCursor(0);
	}
	
	@Override
	public ListIterator listIterator(int index)
	{
		// Follows the java.util contract by throwing IndexOutOfBoundsException; index == size()
		// starts after the last element.
		if (index < 0 || index > size())
	        throw new IndexOutOfBoundsException("Index: "+index);	
		return new GrowableList.ListCursor(index);
	}
	
	public void addRange(SizedCollection collection)
	{
		if(collection == null)
			throw new ArgumentNullException("c");
		// The null check is repeated here so the exception names this call before insertRange
		// runs.
		insertRange(count, collection);
	}
	
	public void sortRange(int index, int length, Comparator comparator)
	{
		checkRange(index, length, count);
		// The upper bound passed to Arrays.sort is exclusive, so index + length sorts exactly
		// length elements; for object arrays Arrays.sort is stable.
		Arrays.sort(items, index, length + index, comparator);
	}
	
	public int lastIndexOfRange(Object o, int index, int _count)
	{
		// Arguments go straight to ArrayUtils with no check here; RangeView's override validates
		// before calling it.
		return ArrayUtils.lastIndexOfRange(items, o, index, _count);
	}
	
	@Override
	public Object remove(int index)
	{
		// The element is read before removal because removeAt shifts later elements into its slot.
		Object obj = get4 (index);
		removeAt (index);
		return obj;
	}
	
	@Override
	public boolean remove(Object o)
	{
		// Returns true only when removeValue removed something and so changed the size.
		int oldSize = size();
		removeValue(o);
		return (size() != oldSize);
	}
	
	@Override
	public boolean removeAll(Collection c)
	{
		if(c == null)
			throw new ArgumentNullException("c");
		
		int oldSize = size();
		// Calls remove for each element of c until it no longer removes a matching element, so
		// every occurrence goes.
		Iterator it = c.iterator();
		while(it.hasNext())
		{
			Object o = it.next();
			while(remove(o)) { }
		}
		return (oldSize != size());
	}
	
	@Override
	public boolean retainAll(Collection c)
	{
		if(c == null)
			throw new ArgumentNullException("c");		
		int oldSize = size();
		// Iterates over a snapshot from toArray, so removals during the loop don't shift the
		// elements still to visit.
		Object[] array = toArray();
		for(Object e : array)
		{
			if(!c.contains(e))
				remove(e);
		}
		return (oldSize != size());
	}
	
	@Override
	public Object set(int index, Object value)
	{
		// get4 validates the index and yields the old value before setItem overwrites it.
		Object obj = get4 (index);
		setItem (index, value);
		return obj;
	}

	@Override
	public int size()
	{
		return count;
	}
	
	@Override
	public void sort(Comparator comparator)
	{
		// Sorts only the used slots 0..count-1, so the null spare slots never reach the
		// comparator.
		Arrays.sort(items, 0, count, comparator);
		modCount++;
	}
	
	@Override
	public List subList(int fromIndex, int toIndex)
	{
		// Converts the exclusive toIndex into a length: subList(2,5) becomes getRange(2,3), which
		// returns a live view, not a copy.
		return getRange(fromIndex, toIndex - fromIndex);
	}
	
	@Override
	public Object[] toArray()
	{
		// Exactly count slots, filled from position 0.
		Object[] A = new Object[count];
		copyAll(ObjectArray.wrapVector(A));
		return A;
	}
	
	@Override
	public Object[] toArray(Object[] a)
	{
		// The caller's array is reused when it holds at least size() elements; otherwise a fresh
		// array of the same component type with size() slots is made. Slots past count in a
		// reused array are left as they were.
		if (a.length < size())
			a = Arrays.copyOf(a, size());
		
		copyAll(ObjectArray.wrapVector(a));
		return a;
	}
	
	public int indexOfFrom(Object o, int startIndex)
	{
		// The count is whatever lies from startIndex to the end; indexOfRange rejects a startIndex
		// past count.
		return indexOfRange(o, startIndex, count-startIndex);
	}
	
	public void copyToRange(int index, ObjectArray array, int arrayIndex, int _count)
	{
		if(array == null)
			throw new ArgumentNullException ("array");
		// Only one-dimensional targets are accepted; the copy itself is left to
		// ObjectArray.copyArrayRange.
		if (array.getRank() != 1)
			throw new ArgumentException ("Must have only 1 dimensions.", "array");
		ObjectArray.copyArrayRange (ObjectArray.wrapVector(items), index, array, arrayIndex, _count);
	}
	
	public void copyAll(ObjectArray array)
	{
		// Copies count elements to position 0 of the target; the target must have at least count
		// slots.
		ObjectArray.copyArrayRange (ObjectArray.wrapVector(items), 0, array, 0, count);		
	}
	
	/**
	 * RangeView and the enumerators compare this value with the one they recorded to detect
	 * changes.
	 */
	protected int getModCount()
	{
		return modCount;
	}	
	
	/** Base for lists that delegate to another GrowableList.
	 */
	@Registered
	static class ListWrapper extends GrowableList
	{
		/**
		 * The list that calls are forwarded to; the wrapper holds the reference, not a copy.
		 */
		protected GrowableList wrapped;

		public ListWrapper(GrowableList list)
		{
			// The implicit super() still gives this wrapper its own empty array; the forwarded
			// methods below never use it.
			wrapped = list;
		}

		@Override
		public GrowableList getRange(int index, int count)
		{
			return wrapped.getRange(index, count);
		}

		@Override
		public Object getSelf()
		{
			// Forwards to the wrapped list, so a chain of wrappers resolves to one shared lock
			// root.
			return wrapped.getSelf();
		}

		@Override
		public ObjectArray newArray(JavaType type)
		{
			return wrapped.newArray(type);
		}

		@Override
		public void copyInto(ObjectArray target, int arrayIndex)
		{
			wrapped.copyInto(target, arrayIndex);
		}

		@Override
		public int indexOfRange(Object obj, int index, int count)
		{
			return wrapped.indexOfRange(obj, index, count);
		}
		
		@Override
		public boolean contains(Object o)
		{
			return wrapped.contains(o);
		}
		
		@Override
		public Object cloneList()
		{
			return wrapped.cloneList();
		}
		
		@Override
		public Cursor2 rangeIterator(int index, int length)
		{
			return wrapped.rangeIterator(index, length);
		}
		
		@Override
		public boolean isSynchronized()
		{
			return wrapped.isSynchronized();
		}
		
		@Override
		public int indexOf(Object o)
		{
			return wrapped.indexOf(o);
		}
		
		@Override
		public boolean isReadOnly()
		{
			return wrapped.isReadOnly();
		}
		
		
		@Override
		public Cursor2 typedIterator()
		{
			// The wrapped list's enumerator is returned, so its change detection follows the
			// wrapped list's modCount.
			return wrapped.typedIterator();
		}
		
		@Override
		public Iterator iterator()
		{
			// Overridden so that iterator() also goes through the wrapped list's typedIterator.
			return typedIterator();
		}
		
		@Override
		public int lastIndexOfFrom(Object o, int index)
		{
			return wrapped.lastIndexOfFrom(o, index);
		}
		
		@Override
		public int lastIndexOf(Object o)
		{
			return wrapped.lastIndexOf(o);
		}
		
		@Override
		public int lastIndexOfRange(Object o, int index, int count)
		{
			return wrapped.lastIndexOfRange(o, index, count);
		}
		
		@Override
		public int size()
		{
			return wrapped.size();
		}
		
		@Override
		public Object[] toArray()
		{
			return wrapped.toArray();
		}
		
		@Override
		public int indexOfFrom(Object o, int startIndex)
		{
			return wrapped.indexOfFrom(o, startIndex);
		}
		
		@Override
		public void copyToRange(int index, ObjectArray array, int arrayIndex, int _count)
		{
			wrapped.copyToRange(index, array, arrayIndex, _count);
		}
		
		@Override
		public void copyAll(ObjectArray array)
		{
			wrapped.copyAll(array);
		}		
	}
	
	/**
	 * A synchronized (thread-safe) wrapper over a GrowableList; calls lock on the sync root.
	 */
	@Registered
	static final class SynchronizedList extends ListWrapper
	{
		/**
		 * Every locked call below synchronizes on this one object, so code that locks on the same
		 * root elsewhere is excluded too.
		 */
		private final Object syncRoot;
		SynchronizedList(GrowableList l) {
			super(l);
			// For a plain GrowableList this is the list itself, so code that synchronizes on that
			// list shares this lock.
			syncRoot = l.getSelf();
		}						

		@Override
		public void removeRange(int index, int count){
			synchronized(syncRoot) {
				wrapped.removeRange(index, count);
			}
		}

		@Override
		public Object get4(int index){
			synchronized(syncRoot) {
				return wrapped.get4(index);
			}
		}

		@Override
		public GrowableList getRange(int index, int count){
			synchronized(syncRoot) {
				return wrapped.getRange(index, count);
			}
		}

		@Override
		public Object getSelf(){
			// Returns the captured root without locking; it never changes after construction.
			return syncRoot;
		}

		@Override
		public ObjectArray newArray(JavaType type){
			synchronized(syncRoot) {
				return wrapped.newArray(type);
			}
		}

		@Override
		public int indexOf2(Object obj){
			synchronized(syncRoot) {
				return wrapped.indexOf2(obj);
			}
		}

		@Override
		public void copyInto(ObjectArray target, int arrayIndex){
			synchronized(syncRoot) {
				wrapped.copyInto(target, arrayIndex);
			}
		}

		@Override
		public void removeValue(Object obj){
			synchronized(syncRoot) {
				wrapped.removeValue(obj);
			}
		}

		@Override
		public int indexOfRange(Object obj, int index, int count){
			synchronized(syncRoot) {
				return wrapped.indexOfRange(obj, index, count);
			}
		}

		@Override
		public void removeAt(int index){
			synchronized(syncRoot) {
				wrapped.removeAt(index);
			}
		}

		@Override
		public void setItem(int index, Object value){
			synchronized(syncRoot) {
				wrapped.setItem(index, value);
			}
		}

		@Override
		public void clear(){
			synchronized(syncRoot) {
				wrapped.clear();
			}
		}
		
		@Override
		public boolean contains(Object o){
			synchronized(syncRoot) {
				return wrapped.contains(o);
			}
		}
		
		@Override
		public Object cloneList(){
			synchronized(syncRoot) {
				return wrapped.cloneList();
			}
		}
		
		@Override
		public Cursor2 rangeIterator(int index, int length){
			synchronized(syncRoot) {
				return wrapped.rangeIterator(index, length);
			}
		}
		
		@Override
		public boolean isSynchronized(){
			// Reports true so synchronizedList returns this wrapper unchanged instead of nesting
			// another.
			return true;
		}
		
		@Override
		public int indexOf(Object o){
			synchronized(syncRoot) {
				return wrapped.indexOf(o);
			}
		}
		
		@Override
		public boolean isReadOnly(){
			synchronized(syncRoot) {
				return wrapped.isReadOnly();
			}
		}
		
		
		@Override
		public Cursor2 typedIterator(){
			synchronized(syncRoot) {
				// The lock covers only creating the enumerator; its later hasNext and next calls
				// run outside it.
				return wrapped.typedIterator();
			}
		}
		
		@Override
		public Iterator iterator(){
			// locking happens in typedIterator
			return typedIterator();
		}
		
		@Override
		public int lastIndexOfFrom(Object o, int index){
			synchronized(syncRoot) {
				return wrapped.lastIndexOfFrom(o, index);
			}
		}
		
		@Override
		public void insertItem(int index, Object obj){
			synchronized(syncRoot) {
				wrapped.insertItem(index, obj);
			}
		}

		@Override
		public void insertRange(int index, SizedCollection collection){
			synchronized(syncRoot) {
				wrapped.insertRange(index, collection);
			}
		}
		
		@Override
		public void setCapacity(int value){
			synchronized(syncRoot) {
				wrapped.setCapacity(value);
			}
		}	
		
		@Override
		public int lastIndexOf(Object o){
			synchronized(syncRoot) {
				return wrapped.lastIndexOf(o);
			}
		}
		
		
		@Override
		public void addRange(SizedCollection collection){
			synchronized(syncRoot) {
				wrapped.addRange(collection);
			}
		}
		
		@Override
		public void sortRange(int index, int length, Comparator comparator){
			synchronized(syncRoot) {
				wrapped.sortRange(index, length, comparator);
			}
		}
		
		@Override
		public int lastIndexOfRange(Object o, int index, int count){
			synchronized(syncRoot) {
				return wrapped.lastIndexOfRange(o, index, count);
			}
		}
		
		@Override
		public int size(){
			synchronized(syncRoot) {
				return wrapped.size();
			}
		}
		
		@Override
		public void sort(Comparator comparator){
			synchronized(syncRoot) {
				wrapped.sort(comparator);
			}
		}
		
		@Override
		public Object[] toArray(){
			synchronized(syncRoot) {
				return wrapped.toArray();
			}
		}
		
		@Override
		public int indexOfFrom(Object o, int startIndex){
			synchronized(syncRoot) {
				return wrapped.indexOfFrom(o, startIndex);
			}
		}
		
		@Override
		public void copyToRange(int index, ObjectArray array, int arrayIndex, int _count){
			synchronized(syncRoot) {
				wrapped.copyToRange(index, array, arrayIndex, _count);
			}
		}
		
		@Override
		public void copyAll(ObjectArray array){
			synchronized(syncRoot) {
				wrapped.copyAll(array);
			}
		}
	}

	/** A wrapper over a GrowableList that rejects modifications.
	 */
	@Registered
	static class ReadOnlyBase extends ListWrapper
	{
		public ReadOnlyBase (GrowableList list)
		{
			super(list);
		}
				
		/** message of the thrown exceptions; supplied by subclasses.
		 */
		protected String readOnlyMessage() 
		{
			throw null;
		}

		@Override
		public void removeRange(int index, int count)
		{
			// Each mutator below throws NotSupportedException before touching the wrapped list,
			// using the message a subclass supplies through readOnlyMessage.
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public int indexOf2(Object obj)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void removeValue(Object obj)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void removeAt(int index)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void clear()
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void insertItem(int index, Object obj)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void insertRange(int index, SizedCollection collection)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void setCapacity(int value)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

		@Override
		public void addRange(SizedCollection collection)
		{
			throw new NotSupportedException(readOnlyMessage());
		}

}
	
	/** A read only list.
	 */
	@Registered
	static final class ReadOnlyList extends ReadOnlyBase
	{
		/**
		 * Reads come through ListWrapper and this class's get4; changes made to the wrapped list
		 * directly stay visible.
		 */
		public ReadOnlyList (GrowableList list)
		{
			super(list);
		}

		@Override
		public Object get4(int index)
		{
			// Reads of single elements are forwarded unchanged, so get and remove's first lookup
			// see the live list.
			return wrapped.get4(index);
		}

		@Override
		public GrowableList getRange(int index, int count)
		{
			// Views of a read-only list are read-only as well.
			return GrowableList.asReadOnly(wrapped.getRange(index, count));
		}

		@Override
		protected String readOnlyMessage() 
		{
			// The message used for every rejection inherited from ReadOnlyBase.
			return "Can't modify a readonly list.";
		}

		@Override
		public void setItem(int index, Object value)
		{
			// setItem, sortRange and sort change element order or values without changing size, so
			// they are rejected here in addition to ReadOnlyBase's list.
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		@Override
		public boolean isReadOnly()
		{
			// asReadOnly uses this to return an already read-only list unchanged.
			return true;
		}

		@Override
		public void sortRange(int index, int length, Comparator comparator)
		{
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		@Override
		public void sort(Comparator comparator)
		{
			throw new NotSupportedException("Can't modify a readonly list.");
		}
	}	

	/**
	 * Adds backward movement, insertion and replacement on top of IteratorBase, using its index
	 * and lastIndex fields.
	 */
	final class ListCursor extends GrowableList.IteratorBase
	     implements ListIterator
	{
	    private GrowableList list;

	    ListCursor(int index)
	    {
	    	super();
	    	// Binds to the enclosing list instance, so it reads that list's items array directly.
	    	list = GrowableList.this;
	        // The cursor sits before the element at index; listIterator has already checked that 0
	        // <= index <= size().
	        this.index = index;
	    }

	    @Override
	    public final void add(Object o)
	    {
	        try {
	            // Inserts at the cursor and moves past the new element, so a following next
	            // returns the element that was already there.
	            int i = index;
	            list.add(i, o);
	            index = i + 1;
	            // Resetting lastIndex means set or remove needs a fresh next or previous after an
	            // add.
	            lastIndex = -1;
	        } catch (IndexOutOfBoundsException ex) {
	        	throw new java.util.ConcurrentModificationException();
	        }
	    }

	    @Override
	    public final boolean hasPrevious()
	    {
	        // True whenever the cursor is past position 0.
	        return index != 0;
	    }

	    @Override
	    public final int nextIndex()
	    {
	        return index;
	    }

	    @Override
	    public final Object previous()
	    {
	        // Moves one step back; at position 0 there is no previous element and
	        // NoSuchElementException is thrown.
	        int i = index - 1;
	        if (i < 0)
	            throw new java.util.NoSuchElementException();
	        if (i >= list.size())
	        	throw new java.util.ConcurrentModificationException();
	        index = i;
	        // After previous, lastIndex equals the new index, so remove deletes the element just
	        // returned and keeps the cursor in place.
	        lastIndex = i;
	        return list.get4(i);
	    }

	    @Override
	    public final int previousIndex()
	    {
	        return index - 1;
	    }

	    @Override
	    public final void set(Object o)
	    {
	        // Needs a prior next or previous with no add or remove after it.
	        if (lastIndex < 0)
	            throw new IllegalStateException();
	        try {
	            // Writes straight into the array and leaves modCount unchanged, so open
	            // enumerators don't see this as a change.
	            list.items[lastIndex] = o;
	        } catch (IndexOutOfBoundsException ex) {
	        	throw new java.util.ConcurrentModificationException();
	        }
	    }
	}

	class IteratorBase implements Iterator
	{
	    private GrowableList list;
	    /**
	     * -1 means no element is available for remove or set; next and previous set it and remove
	     * and add clear it.
	     */
	    int lastIndex = -1;
	    int index;

	    IteratorBase()
	    {
	        list = GrowableList.this;
	    }

	    @Override
	    public boolean hasNext()
	    {
	        // Compares with the live size, so elements appended during iteration are still
	        // visited.
	        return this.index != this.list.size();
	    }

	    @Override
	    public Object next()
	    {
	        int i = this.index;
	        if (i >= this.list.size())
	            throw new java.util.NoSuchElementException();
	        this.index = i + 1;
	        this.lastIndex = i;
	        return this.list.get4(i);
	    }

	    @Override
	    public void remove()
	    {
	        int i = this.lastIndex;
	        if (i < 0)
	            throw new IllegalStateException();
	        try {
	            // After next returned position 2 (index 3), remove deletes slot 2 and moves index
	            // back to 2, where the following element now sits.
	            this.list.remove(i);
	            this.index = this.lastIndex;
	            this.lastIndex = -1;
	        } catch (IndexOutOfBoundsException ex) {
	        	throw new java.util.ConcurrentModificationException();
	        }
	    }
	}

	/** A view on a range of another list.
	 *  Changes made through the view go to the underlying list;
	 *  the view becomes invalid once the underlying list is modified otherwise.
	 */
	@Registered
	static final class RangeView extends GrowableList.ListWrapper
	{
		/**
		 * offset is the view's start in the wrapped list, rangeCount its length, and version the
		 * wrapped modCount the view last agreed with.
		 */
		private int offset, rangeCount, version;
		
		public RangeView(GrowableList l, int offset, int count)
		{
			super(l);
			this.offset = offset;
			rangeCount = count;
			// Recorded at creation; any change made to the wrapped list outside this view makes
			// checkVersion throw.
			version = l.getModCount();
		}
		
		private void checkVersion()
		{
			// Mutators call this first and store the new modCount afterwards, so the view's own
			// changes don't invalidate it.
			if(version != wrapped.getModCount())
				throw new IllegalStateException ("ArrayList view is invalid because the underlying ArrayList was modified.");
		}
		
		@Override
		public final void removeRange(int index, int count)
		{
			checkVersion();
			GrowableList.checkRange(index, count, rangeCount);
			// View positions are moved by offset: offset 2, removeRange(1,2) removes wrapped
			// positions 3..4 and the view shrinks by 2.
			wrapped.removeRange(offset + index, count);
			rangeCount -= count;
			version = wrapped.getModCount();
		}

		@Override
		public final Object get4(int index)
		{
			if(index < 0 || index >= rangeCount)
				throw new ArgumentOutOfRangeException ("index");				
			// The view-relative index is moved by offset before the wrapped list's own bounds
			// check runs.
			return wrapped.get4(offset + index);
		}

		@Override
		public final GrowableList getRange(int index, int count)
		{
			GrowableList.checkRange(index,count,rangeCount);
			// A nested view wraps this view, so its indexes are moved twice and its version
			// follows the wrapped list's modCount through getModCount below.
			return new GrowableList.RangeView(this,index,count);
		}

		@Override
		protected final int getModCount()
		{
			return wrapped.getModCount();
		}

		@Override
		public final ObjectArray newArray(JavaType type)
		{
			ObjectArray array = ObjectArray.createVector(type,rangeCount);
			// Copies exactly the view's slice, starting at offset in the wrapped list.
			wrapped.copyToRange(offset,array,0,rangeCount);			
			return array;
		}

		@Override
		public final int indexOf2(Object obj)
		{
			checkVersion();
			// Appends at the end of the range, which is a middle insert in the wrapped list. With
			// offset 2 and rangeCount 3 it inserts at 5 and returns 3, the new element's position.
			int index = offset+rangeCount;
			wrapped.insertItem(index,obj);
			version = wrapped.getModCount();
			return rangeCount++;
		}

		@Override
		public final void copyInto(ObjectArray target, int arrayIndex)
		{
			// Only the view's rangeCount elements are copied; copyToRange adds the offset.
			copyToRange(0,target,arrayIndex,rangeCount);
		}

		@Override
		public final void removeValue(Object obj)
		{
			checkVersion();
			// indexOf gives a view-relative position, which removeAt then moves by offset.
			int index = indexOf(obj);
			if(index >= 0)
				removeAt(index);
			version = wrapped.getModCount();
		}

		@Override
		public final int indexOfRange(Object obj, int startIndex, int count)
		{
			// Validated against the view's length, so a search can't go beyond the range.
			if(startIndex < 0 || startIndex > rangeCount)
				throwArgumentOutOfRange ("startIndex", startIndex, "Does not specify valid index.");
			if(count < 0)
				throwArgumentOutOfRange ("count", count, "Can't be less than 0.");
			if(startIndex > rangeCount-count)
				throw new ArgumentOutOfRangeException ("count","Start index and count do not specify a valid range.");
			int index = wrapped.indexOfRange(obj,offset+startIndex,count);
			// Moves a wrapped-list match back into view positions: offset 2 and a match at 4 gives
			// 2.
			return (index==-1) ? -1 : index - offset;
		}

		@Override
		public final void removeAt(int index)
		{
			checkVersion();
			if(index < 0 || index >= rangeCount)
				throwArgumentOutOfRange ("index", index, "Index must be >= 0 and <= Count.");
			// The wrapped list shifts its later elements down, and the view shrinks by one to
			// match.
			wrapped.removeAt(offset+index);
			rangeCount--;
			version = wrapped.getModCount();
		}

		@Override
		public final void setItem(int index, Object value)
		{
			checkVersion();
			if(index < 0 || index >= rangeCount)
				throw new ArgumentOutOfRangeException ("index");
			// Writes through to the wrapped list, whose setItem raises modCount.
			wrapped.setItem(offset+index,value);
			version = wrapped.getModCount();
		}
		
		
		@Override
		public final void clear()
		{
			checkVersion();
			// Removes only the view's slice from the wrapped list; elements outside the range
			// stay.
			wrapped.removeRange(offset,rangeCount);
			rangeCount = 0;
			version = wrapped.getModCount();
		}
		
		@Override
		public final boolean contains(Object o)
		{
			// Searches only the view's slice of the wrapped list.
			return wrapped.indexOfRange(o, offset, rangeCount) >= 0;
		}
		
		@Override
		public final Object cloneList()
		{
			// Clones the whole wrapped list and then views the same offset and length on the copy.
			return new GrowableList.RangeView(((GrowableList)wrapped.cloneList()), offset, rangeCount);
		}
		
		@Override
		public final Cursor2 rangeIterator(int index, int length)
		{
			GrowableList.checkRange(index, length, rangeCount);
			// Checks the range against the view, then moves it by offset for the wrapped list's
			// enumerator.
			return wrapped.rangeIterator(index + offset, length);
		}
		
		@Override
		public final boolean isSynchronized()
		{
			// Reported false here, so getRange on this view doesn't add a synchronized wrapper.
			return false;
		}
		
		@Override
		public final int indexOf(Object o)
		{
			return indexOfFrom(o, 0);
		}
		
		
		@Override
		public final Cursor2 typedIterator()
		{
			// Enumerates the whole view through a RangeEnumerator over the wrapped list.
			return rangeIterator(0, rangeCount);
		}
		
		@Override
		public final Iterator iterator()
		{
			return typedIterator();
		}
		
		@Override
		public final int lastIndexOfFrom(Object o, int index)
		{
			// Passes index + 1 as the count, covering view positions 0 through index.
			return lastIndexOfRange(o, index, index + 1);
		}
		
		@Override
		public final void insertItem(int index, Object obj)
		{
			checkVersion();
			if(index < 0 || index > rangeCount)
				throwArgumentOutOfRange ("index", index, "Index must be >= 0 and <= Count.");
			// Inserting at index == rangeCount places the element just after the view's last one
			// in the wrapped list.
			wrapped.insertItem(offset+index,obj);
			rangeCount++;
			version = wrapped.getModCount();
		}

		@Override
		public final void insertRange(int index, SizedCollection collection)
		{
			checkVersion();
			if(index < 0 || index > rangeCount)
				throwArgumentOutOfRange ("index", index, "Index must be >= 0 and <= Count.");
			wrapped.insertRange(offset+index, collection);			
			// collection.size() is read after the insert, which works when the collection doesn't
			// change size meanwhile.
			rangeCount += collection.size();
			version = wrapped.getModCount();
		}
		
		@Override
		public final void setCapacity(int value)
		{
			// Only validates; the wrapped list owns the capacity, so nothing is resized.
			if(value < rangeCount)
				throw new ArgumentOutOfRangeException ();			
		}	
		
		
		@Override
		public final int lastIndexOf(Object o)
		{
			// Searches backward from the view's last position.
			return lastIndexOfFrom(o, rangeCount-1);
		}
		
		
		@Override
		public final void addRange(SizedCollection collection)
		{
			checkVersion();
			// Inserts right after the view's last element, in the middle of the wrapped list if
			// later elements exist.
			wrapped.insertRange(offset+rangeCount, collection);
			rangeCount += collection.size();
			version = wrapped.getModCount();
		}
		
		@Override
		public final void sortRange(int index, int length, Comparator comparator)
		{
			checkVersion();
			GrowableList.checkRange(index, length, rangeCount);
			// The range is checked against the view, then moved by offset before sorting the
			// wrapped array.
			wrapped.sortRange(offset+index,length,comparator);
			version = wrapped.getModCount();
		}
		
		@Override
		public final int lastIndexOfRange(Object o, int index, int count)
		{
			if(index < 0)
				throwArgumentOutOfRange ("startIndex", index, "< 0");			
			if(count < 0)
				throwArgumentOutOfRange ("count", count, "count is negative.");
			// No upper bound is checked here before the wrapped search; the result is moved back
			// by offset when found.
			int matchPos = wrapped.lastIndexOfRange(o,offset+index,count);
			if(matchPos == -1)
				return -1;			
			return matchPos - offset;
		}
		
		@Override
		public final int size()
		{
			// Since size checks the version, a change made outside the view surfaces here as
			// IllegalStateException.
			checkVersion();
			return rangeCount;
		}
		
		
		@Override
		public final void sort(Comparator comparator)
		{
			// Sorts just the view's slice of the wrapped list.
			sortRange(0, rangeCount, comparator);
		}
		
		@Override
		public final Object[] toArray()
		{
			Object[] a = new Object[rangeCount];
			// The array holds exactly the view's slice, copied from offset.
			wrapped.copyToRange(offset, ObjectArray.wrapVector(a), 0, rangeCount);
			return a;
		}
		
		@Override
		public final int indexOfFrom(Object o, int startIndex)
		{
			// Computes the count to the end of the view, not the end of the wrapped list.
			return indexOfRange(o, startIndex, rangeCount-startIndex);
		}
		
		@Override
		public final void copyToRange(int index, ObjectArray array, int arrayIndex, int _count)
		{
			// The range is checked against the view before the offset is added.
			GrowableList.checkRange(index, _count, rangeCount);
			wrapped.copyToRange(offset+index, array, arrayIndex, _count);
		}
		
		@Override
		public final void copyAll(ObjectArray array)
		{
			// Goes through copyInto so the copy covers only the view's slice.
			copyInto(array, 0);
		}
	}
	
	/**
	 * Enumerates a whole list: hasNext advances and loads the element, next returns what was
	 * loaded.
	 */
	final static class ArrayListEnumerator
                  implements Copyable, Cursor2, Cloneable
	{
		/**
		 * A shared marker for no current element, different from null, so null list elements can
		 * still be returned.
		 */
		private static Object sentinel = new Object();
		private GrowableList list;
		private int index;
		private int expectedModCount;
		private Object current;

		/**
		 * Used only by clone, which sets every field itself.
		 */
		private ArrayListEnumerator()
		{			
		}
		
		public ArrayListEnumerator(GrowableList list)
		{
			this.list = list;
			this.index = -1;
			// Any later change to the list's modCount makes hasNext throw IllegalStateException.
			this.expectedModCount = list.getModCount();
			this.current = sentinel;
		}
		
		@Override
		protected final Object clone() throws CloneNotSupportedException
		{
			// The copy keeps the same list, position and recorded modCount, so both enumerators
			// then move on independently from the same point.
			ArrayListEnumerator sc = new ArrayListEnumerator();
			
			sc.list = list;
			sc.current = current;
			sc.index = index;
			sc.expectedModCount = expectedModCount;
			return sc;
		}
		
		@Override
		public final boolean hasNext()
		{
			// Checked before advancing, so a change made since creation stops enumeration at the
			// next hasNext.
			if(expectedModCount != list.getModCount()) 
				throw new IllegalStateException ("List has changed.");
			ArrayListEnumerator self = this;
			// Advances first and then tests: from index -1 on a two-element list, calls yield
			// positions 0 and 1, then false at 2.
			self.index++;
			if(self.index < self.list.size())
			{
				this.current =self.list.get4(self.index);
				return true;
			}
			// At the end current goes back to the sentinel, so next then reports that enumeration
			// has ended.
			this.current =sentinel;
			return false;
		}
		
		@Override
		public final Object next()
		{
			Object currentObject = this.current;
			// The sentinel means either hasNext was never called (index still -1) or enumeration
			// has ended.
			if(currentObject==sentinel)
			{
				if (this.index==-1) 
					throw new IllegalStateException ("Enumerator not started");
				else
					throw  new IllegalStateException ("Enumerator ended");
			}
			return currentObject;
		}
		
		/** Removal is not supported.
		*/
		@Override
		public final void remove()
		{
			// Removal is refused even though the list itself supports it, since the enumerator
			// only reads.
			throw new NotSupportedException ();
		}
	}
	
	/**
	 * Enumerates count elements of a list starting at startIndex, using the same hasNext-then-next
	 * protocol as ArrayListEnumerator.
	 */
	final static class RangeEnumerator implements Copyable, Cursor2, Cloneable
	{
		private GrowableList list;
		private int startIndex;
		private int count;
		private int index;
		private Object current;
		private int expectedModCount;

		private RangeEnumerator()
		{			
		}
		
		public RangeEnumerator(GrowableList list, int index, int count)
		{
			this.list = list;
			this.startIndex = index;
			this.count = count;
			// Starts one before the first element so the first hasNext lands on startIndex.
			this.index = startIndex-1;
			this.current = null;
			this.expectedModCount = list.getModCount();
		}
		
		@Override
		protected final Object clone() throws CloneNotSupportedException
		{
			// The private constructor leaves fields unset; every field is copied, so the clone
			// resumes at the same position.
			RangeEnumerator sc = new RangeEnumerator();
			sc.current = this.current;
			sc.list = this.list;
			sc.index = this.index;
			sc.startIndex = this.startIndex;
			sc.count = this.count;
			
			sc.expectedModCount = this.expectedModCount;
			return sc;
		}
		
		@Override
		public final boolean hasNext()
		{
			// A change to the list since creation makes this throw before the position moves.
			if(list.getModCount() != expectedModCount) 
				throw new IllegalStateException ("List has changed.");
			// Example: startIndex 2, count 3 gives positions 2, 3 and 4; at 5 the offset 3 is not
			// below 3, so it returns false.
			if(++index-startIndex < count)
			{
				this.current = this.list.get4(index);
				return true;
			}
			return false;
		}
		
		@Override
		public final Object next()
		{
			// Calling next before any hasNext, or after hasNext ran past the range, is rejected.
			if (index == startIndex-1 || index-startIndex >= count)
				throw new IllegalStateException ("Enumerator unusable (Reset pending, or past end of array.");
			return this.current;
		}
		
		/** Removal is not supported.
		*/
		@Override
		public final void remove()
		{
			// Like ArrayListEnumerator, this enumerator only reads and does not support removal.
			throw new NotSupportedException ();
		}
	}		
}
