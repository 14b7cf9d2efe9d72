/*
 * Keeps key/value pairs in an array of Entry slots sorted by key, and finds keys by binary search
 * with the given Comparator, or with CultureComparer.CURRENT_CULTURE_COMPARER when it is null.
 * Inserts and removals shift slots with copyNodes, and growth allocates twice the needed size.
 * Every mutation bumps version. Each Enumerator records version and count when it is created, and
 * hasNext throws once the list's version differs. KeyList and ValueList are read-only indexed
 * views that read the live list through getKeyAt and getValueAt.
 */
package app.collections;

import app.array2.Copyable;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import image.png.util.BitFlags;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;

import java.util.Comparator;
import java.util.Iterator;

@Registered
public class SortedList implements Copyable, CompareInfo
{
	/**
	 * Returned by getSelf, and also by the getSelf of both views, so a list and its views report
	 * the same object.
	 */
	private final Object syncRoot = new Object();
	/**
	 * Slots 0..count-1 hold the live pairs in comparator order. Every slot holds an Entry object,
	 * because createNodes fills the whole array.
	 */
	private Entry[] entries;

	/**
	 * Incremented by every insert, value replacement and removal, and compared by Enumerator to
	 * detect changes.
	 */
	private int version;

	private int initialCapacity;

	/**
	 * May be null; indexOfKey substitutes the culture comparer on each search.
	 */
	private Comparator comparer;

	private int count;

	public SortedList()
	{
		// Resolves to the (Comparator, int) constructor, giving a null comparer and 16
		// preallocated slots.
		this(null, 16);
	}

	/**
	 * Sizes the array to the source's size. Pairs go through replaceEntry, so a key that repeats
	 * under this comparer throws ArgumentException.
	 */
	public SortedList(CompareInfo dictionary, Comparator comparer) 
	{
		if (dictionary == null)
		{
			throw new ArgumentNullException("dictionary");
		}
		initialize(dictionary.size(), true);
		// Must be assigned before the loop, because each replaceEntry searches with it.
		this.comparer = comparer;
		
		IndexedEntryIterator i = dictionary.entryIterator();
		while (i.hasNext())
		{
			replaceEntry(i.getKey(), i.getValue());
		}
	}

	public SortedList(Comparator comparer)
	{
		this.comparer = comparer;
		initialize(16, true);
	}

	public SortedList(Comparator comparer, int capacity)
	{
		if (capacity < 0)
		{
			throw new ArgumentOutOfRangeException("capacity");
		}
		initialCapacity = capacity == 0 ? 0 : 16;
		this.comparer = comparer;
		
		// A capacity of 0 gives an empty array; the first insert then calls makeRoom(1, 0), which
		// allocates 2 slots.
		initialize(capacity, true);
	}

	@Override
	public Object getSelf()
	{
		return syncRoot;
	}

	@Override
	public Object copy()
	{
		// Keys and values are re-added by reference, not cloned. The copy also takes this list's
		// version instead of the fresh count that its own inserts produced.
		SortedList sortedList = new SortedList(this, comparer);
		sortedList.version = version;
		return sortedList;
	}

	@Override
	public IndexedList asSized()
	{
		return new KeyList(this);
	}

	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public void copyInto(ObjectArray array, int index)
	{
		if (array == null)
		{
			throw new ArgumentNullException();
		}
		if (index < 0)
		{
			throw new ArgumentOutOfRangeException();
		}
		if (array.getRank() > 1)
		{
			throw new ArgumentException("array is multi-dimensional");
		}
		if (index >= array.getLength())
		{
			throw new ArgumentNullException("arrayIndex is greater than or equal to array.Length");
		}
		// Example: with a length of 4 and index 1, three entries fit (3 > 3 is false) and four
		// throw. An empty list still needs index < length.
		if (size() > array.getLength() - index)
		{
			throw new ArgumentNullException("Not enough space in array from arrayIndex to end of array");
		}

		IndexedEntryIterator i = entryIterator();
		
		while (i.hasNext())
		{
			// The cursor runs in mode 2, so each element is a MapEntry, which is copied before it
			// is stored.
			array.setValue(i.getEntry().copy(), index++);
		}
	}

	@Override
	public int size()
	{
		return count;
	}

	@Override
	public void putEntry(Object key, Object value)
	{
		if (key == null)
		{
			throw new ArgumentNullException();
		}

		if (isReadOnly())
		{
			throw new NotSupportedException("SortedList is Read Only.");
		}

		// isFixedSize is false here, so this check never throws in this class. putEntry then
		// overwrites an existing key's value, while replaceEntry rejects it.
		if (indexOfKey(key) < 0 && isFixedSize())
		{
			throw new NotSupportedException("Key not found and SortedList is fixed size.");
		}

		insert(key, value, true);
	}

	public int indexOf(Object key)
	{
		if (key == null)
		{
			throw new ArgumentNullException();
		}
		int num;
		try
		{
			num = indexOfKey(key);
		}
		catch (RuntimeException e)
		{
			throw new InvalidOperationException();
		}
		// Collapses every miss to -1. For num >= 0, num >> 31 is 0 and num is unchanged. For a
		// miss such as ~2 = -3, num >> 31 is -1 and -3 | -1 = -1.
		return num | (num >> 31);
	}

	@Override
	public void removeEntry(Object key)
	{
		// A missing key gives -1, so the call does nothing.
		var num = indexOf(key);
		if (num >= 0)
		{
			removeAt(num);
		}
	}

	public void removeAt(int index)
	{
		Entry[] array = entries;
		int num = size();
		if (index < 0 || index >= num)
		{
			throw new ArgumentOutOfRangeException("index out of range");
		}
		// num becomes the last live index. Example: with size 5, removing index 1 copies slots
		// 2..4 into 1..3, and slot 4 keeps its Entry object. Removing the last entry only clears
		// that slot's key and value.
		if (index != --num)
		{
			copyNodes(array, index + 1, array, index, num - index);
		}
		else
		{
			array[index].key = null;
			array[index].value = null;
		}

		count--;
		version++;
	}

	public Object getValueAt(int index)
	{
		if (index < 0 || index >= size())
		{
			throw new ArgumentOutOfRangeException("index out of range");
		}
		return this.entries[index].value;
	}

	public boolean containsKeyChecked(Object key)
	{
		if (key == null)
		{
			throw new ArgumentNullException();
		}
		try
		{
			return containsKey2(key);
		}
		catch (RuntimeException e)
		{
	        throw new IllegalStateException();
		}
	}

	public IndexedList getValues()
	{
		return new ValueList(this);
	}

	private static void copyNodes(Entry[] sourceArray, int sourceIndex,
			Entry[] destinationArray, int destinationIndex, int length)
	{
		int i;
		Entry[] copy;
		// Check for overlapping areas of the array.
		if(sourceArray == destinationArray &&
				((sourceIndex < destinationIndex && sourceIndex + length > destinationIndex) ||
				(destinationIndex < sourceIndex && destinationIndex + length > sourceIndex)))
		{
				// Copy the source range aside first so it is not overwritten while copying.
				copy = new Entry[length];
				System.arraycopy(sourceArray, sourceIndex, copy, 0, length);
				sourceArray = copy;
				sourceIndex = 0;
		}
			
		// Each destination gets a fresh Entry copy. Without it, after a shift the slot at index
		// and the slot at index+1 would hold the same object, and insert's write of the new key
		// would change both.
		for(i = 0; i < length; ++i)
		{
			// Example of overlap: inserting at 1 with three live entries copies slots 1..2 to
			// 2..3. Since 1 < 2 and 1 + 2 > 2, the range is snapshotted first.
			destinationArray[destinationIndex + i] = sourceArray[sourceIndex + i].copy();
		}
	}

	/**
	 * With replace true, an existing key keeps its slot and only its value changes. With replace
	 * false, an existing key throws. Both paths bump version.
	 */
	private void insert(Object key, Object value, boolean replace)
	{
		int num;

		if (key == null)
		{
			throw new ArgumentNullException("null key");
		}
		Entry[] array = this.entries;
		try
		{
			// Exceptions thrown by the comparator surface as InvalidOperationException.
			num = indexOfKey(key);
		}
		catch (RuntimeException e)
		{
			throw new InvalidOperationException();
		}
		if (num >= 0)
		{
			if (!replace)
			{
				String message = StringUtils2.formatInvariant("Key '{0}' already exists in list.", key);
				throw new ArgumentException(message);
			}
			array[num].value = value;
		}
		else
		{
			// The insertion point, in the range 0..size(). Example: with keys [a, c], inserting b
			// returns ~1 = -2, so num becomes 1.
			num = ~num;
			if (num > getCapacity() + 1)
			{
				throw new RuntimeException(StringUtils2.concatObjects(
						"SortedList::internal error (", 
						key, ", ", value, ") at [", num, "]"));
			}
			// Opens a gap at num. count is still the old value during makeRoom, so size() there
			// means the entries before this insert. Example: [a, c] with capacity 2 grows to 6
			// slots, a stays at 0, c moves to 2, and b is written into slot 1.
			makeRoom(size() + 1, num);
			Entry[] array2 = this.entries;
			array2[num].key = key;
			array2[num].value = value;
			this.count++;
		}
		this.version++;
	}

	private void makeRoom(int size, int index)
	{
		Entry[] oldNodes = this.entries;
		int capacity = getCapacity();
		
		// True only when existing entries sit at or after index and must move right. Appending at
		// index == size() needs no shift.
		boolean flag = index >= 0 && index < size();
		
		Entry[] array;

		if (size > capacity)
		{
			// Example: needing 17 slots with capacity 16 allocates 34 slots.
			array = createNodes(size << 1);
		}
		else
		{
			array = null;
		}

		if (array != null)
		{
			if (flag)
			{
				if (index > 0)
				{
					copyNodes(oldNodes, 0, array, 0, index);
				}
				int num = size() - index;
				if (num > 0)
				{
					copyNodes(oldNodes, index, array, index + 1, num);
				}
			}
			else
			{
				// An append into a grown array copies the live entries unchanged; the new slot at
				// size() is already a fresh Entry.
				copyNodes(oldNodes, 0, array, 0, size());
			}
			this.entries = array;
		}
		else if (flag)
		{
			// An in-place shift right by one. It writes slot size(), which exists because size() +
			// 1 <= capacity here.
			copyNodes(oldNodes, index, oldNodes, index + 1, size() - index);
		}
	}

	public int getCapacity()
	{
		return entries.length;
	}

	@Override
	public IndexedEntryIterator entryIterator()
	{
		// Mode 2 makes next() return a MapEntry for each pair.
		return new Enumerator(this, 2);
	}

	@Override
	public Cursor2 iterator_2()
	{
		return entryIterator();
	}

	private int indexOfKey(Object key)
	{
		Entry[] array = this.entries;
		int num = size();
		
		if (num == 0)
		{
			return -1;
		}
		
		Comparator comparer = this.comparer;
		
		if (comparer == null)
		{
			comparer = CultureComparer.CURRENT_CULTURE_COMPARER;
		}
		
		// Binary search over the sorted keys; a miss returns the complement of the insertion point.
		int num2 = 0;
		num--;
		// Example: keys [a, c, e] searched for d: mid 1 (c < d) sets lo to 2, mid 2 (e > d) sets
		// hi to 1, and the loop ends returning ~2 = -3.
		while(num2 <= num)  
		{
			int num3 = ((num2 + num) >> 1);
			int num4 = comparer.compare(array[num3].key, key);
			if (num4 == 0)
			{
				return num3;
			}
			if (num4 < 0)
			{
				num2 = num3 + 1;
			}
			else
			{
				num = num3 - 1;
			}
		}
		return ~num2;
	}

	private void initialize(int capacity, boolean trimExcess)
	{
		// Resets count and version. A negative capacity fails when the array is allocated.
		entries = createNodes(capacity);
		count = 0;
		version = 0;
	}

	/**
	 * Filling every slot lets insert and copyNodes read and write key and value without null
	 * checks.
	 */
	private static Entry[] createNodes(int capacity)
	{
		Entry[] array = new Entry[capacity];
		for (int i = 0; i < capacity; i++)
		{
			array[i] = new Entry();
		}
		return array;
	}

	public boolean isFixedSize()
	{
		return false;
	}

	@Override
	public boolean containsKey2(Object key)
	{
		if (key == null)
		{
			throw new ArgumentNullException();
		}
		int num;
		try
		{
			num = indexOfKey(key);
		}
		catch (RuntimeException e)
		{
			throw new IllegalStateException();
		}
		return num >= 0;
	}

	@Override
	public void replaceEntry(Object key, Object value)
	{
		insert(key, value, false);
	}

	@Override
	public Object getValue2(Object key)
	{
		if (key == null)
		{
			throw new ArgumentNullException();
		}
		return lookupValue(key);
	}

	/**
	 * A missing key returns null, the same result as a key stored with a null value.
	 */
	private Object lookupValue(Object key)
	{
		int num = indexOfKey(key);
		if (num >= 0)
		{
			return entries[num].value;
		}
		return null;
	}

	public Object getKeyAt(int index)
	{
		if (index < 0 || index >= size())
		{
			throw new ArgumentOutOfRangeException("index out of range");
		}
		return entries[index].key;
	}

	@Override
	public Iterator iterator()
	{
		return entryIterator();
	}

	/**
	 * A read-only value view. Indexing goes through getValueAt, so bounds are checked against the
	 * list's current size.
	 */
	@Registered
	static final class ValueList implements IndexedList
	{
		private SortedList list;

		public ValueList(SortedList sl)
		{
			if (sl == null)
			{
				throw new ArgumentNullException();
			}
			list = sl;
		}

		@Override
		public final Object get4(int index)
		{
			return list.getValueAt(index);
		}

		@Override
		public final int indexOf2(Object value)
		{
			throw new NotSupportedException("IList::Add not supported");
		}

		@Override
		public final void removeAt(int index)
		{
			throw new NotSupportedException("IList::RemoveAt not supported");
		}

		@Override
		public final int size()
		{
			return list.size();
		}

		@Override
		public final void copyInto(ObjectArray array, int index)
		{
			if (array == null)
			{
				throw new ArgumentNullException("arr");
			}
			if (index < 0 || list.size() + index > array.getLength())
			{
				throw new ArgumentOutOfRangeException("i");
			}
			// Mode 1 yields values in key order. A change to the list during the copy makes
			// hasNext throw.
			Cursor2 e = new Enumerator(list, 1);
			while (e.hasNext())
			{
				array.setValue(e.next(), index++);
			}
		}

		@Override
		public final Cursor2 iterator_2()
		{
			return new Enumerator(list, 1);
		}

		@Override
		public final Iterator iterator()
		{
			return iterator_2();
		}

		@Override
		public final Object getSelf()
		{
			return list.getSelf();
		}
	}

	/**
	 * A read-only key view, in ascending comparator order. Indexing goes through getKeyAt.
	 */
	@Registered
	static final class KeyList implements IndexedList
	{
		private SortedList list;

		public KeyList(SortedList sl)
		{
			if (sl == null)
			{
				throw new ArgumentNullException();
			}
			list = sl;
		}

		@Override
		public final Object get4(int index)
		{
			return list.getKeyAt(index);
		}

		@Override
		public final int indexOf2(Object value)
		{
			throw new NotSupportedException("IList::Add not supported");
		}

		@Override
		public final void removeAt(int index)
		{
			throw new NotSupportedException("IList::RemoveAt not supported");
		}

		@Override
		public final int size()
		{
			return list.size();
		}

		@Override
		public final void copyInto(ObjectArray array, int index)
		{
			if (array == null)
			{
				throw new ArgumentNullException("arr");
			}
			if (index < 0 || list.size() + index > array.getLength())
			{
				throw new ArgumentOutOfRangeException("i");
			}
			// Mode 0 yields keys.
			Cursor2 e = new Enumerator(list, 0);
			while (e.hasNext())
			{
				array.setValue(e.next(), index++);
			}
		}

		@Override
		public final Cursor2 iterator_2()
		{
			return new Enumerator(list, 0);
		}

		@Override
		public final Iterator iterator()
		{
			return iterator_2();
		}

		@Override
		public final Object getSelf()
		{
			return list.getSelf();
		}
	}

	/**
	 * A mutable key/value pair. Equality and hash use both fields.
	 */
	@Registered
	public static class Entry extends css.values.Copyable<Entry>
	{
		private static boolean checksEnabled = true;
		Object key;
		Object value;
		
		public Entry copy()
		{
			Entry result = new Entry();
			copyTo(result);
			return result;
		}
		
		@Override
		public Object cloneAsObject()
		{
			return copy();
		}
		
		@Override
		public Object clone()
		{
			return copy();
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if(!checksEnabled && obj == null)
			{
				throw new AssertionError();
			}
			if(ObjectUtil.isSame((Object)null, obj))
			{
				return false;
			}
			if(ObjectUtil.isSame(this, obj))
			{
				return true;
			}
			
			if(!(obj instanceof Entry))
			{
				return false;
			}
			
			Entry other = (Entry)obj;
			return ObjectUtil.equalsSafe(other.key, this.key) && ObjectUtil.equalsSafe(other.value, this.value);
		}
		
		@Override
		public int hashCode()
		{
			// Null fields contribute 0. Example: a key hash of 2 and a value hash of 5 give 2 * 31
			// + 5 = 67.
			return ((key != null ? key.hashCode() : 0) * 31 +
					(value != null ? value.hashCode() : 0));
		}

		@Override
		public void copyTo(Object other)
		{
			copyTo((Entry)other);
		}
		
		/**
		 * Copies references only; the key and value objects are shared with the source.
		 */
		public void copyTo(Entry other)
		{
			other.key = key;
			other.value = value;
		}
	}

	/**
	 * Its static initializer registers IterationModes with BitFlags, which next() uses to name an
	 * unsupported mode in its error message.
	 */
	static final class TypeHolder extends BitFlags
	{
		static
		{
			BitFlags.register(new IterationModes(TypeHolder.class,
				Integer.class));
		}
		
	    private TypeHolder() {}
	    
	}
	
	/**
	 * The constructor's second argument sets getEnumeratorRetType, the return mode, not a version.
	 * Version and count are snapshotted from the list.
	 */
	static final class Enumerator implements Copyable, IndexedEntryIterator
	{
		private SortedList list;
		private int index;
		private int version;
		private boolean disposed = false;
		private Object key;
		private Object value;
		private int getEnumeratorRetType; // What next() returns: 0 key, 1 value, 2 entry
		private int count;
		private static String outOfSyncMessage = 
				"SortedList.Enumerator: snapshot out of sync.";
		
		public Enumerator(SortedList pos, int version) 
		{
			this.list = pos;
			this.version = pos.version;
			this.count = pos.size();
			this.getEnumeratorRetType = version;
			reset();
		}
		
		@Override
		public final MapEntry getEntry()
		{
			// Valid only after hasNext has returned true. index -1 means before the first element,
			// and count means past the end.
			if (this.disposed || index >= this.count || index == -1) {
				throw new IllegalStateException(outOfSyncMessage);
			}
			return new MapEntry(key, value);
		}

		@Override
		public final Object getKey()
		{
			if (this.disposed || index >= this.count || index == -1) {
				throw new IllegalStateException(outOfSyncMessage);
			}
			return key;
		}

		@Override
		public final Object getValue()
		{
			if (this.disposed || index >= this.count || index == -1) {
				throw new IllegalStateException(outOfSyncMessage);
			}
			return value;
		}

		@Override
		public final boolean hasNext()
		{
			// Advances the cursor as well as testing it, so callers must call it exactly once per
			// element; a second call skips one.
			if (list.version != this.version || this.disposed)
				throw new InvalidOperationException(outOfSyncMessage);

			Entry[] localEntries = list.entries;
	
			if (++index < count) {
				// Reads a copy of the slot, so later writes to that slot object do not change the
				// cached key and value.
				Entry localEntry = localEntries[index].copy();
				key = localEntry.key;
				value = localEntry.value;
				return true;
			}
	
			// index stays at count, so every getter throws after the end.
			key = null;
			value = null;
			return false;
		}

		@Override
		public final Object next()
		{
			// Does not advance. It returns the element loaded by the last hasNext, in the form set
			// by the mode.
			if (this.disposed || index >= this.count || index == -1) {
				throw new IllegalStateException(outOfSyncMessage);
			}
			
			switch(this.getEnumeratorRetType)
			{
			case 0:
				return key;
			case 1:
				return value;
			case 2:
				return getEntry();
			default:
				throw new NotSupportedException(StringUtils2.concatStrings(
						BitFlags.nameOfSingle(TypeHolder.class, 
								this.getEnumeratorRetType),
						" is not a supported mode."));
			}
		}

		@Override
		public final void remove()
		{
			throw new NotSupportedException();
		}
		
		/**
		 * Allowed only while the list's version matches. It returns the cursor to before the first
		 * element.
		 */
		public final void reset()
		{
			if (list.version != this.version || this.disposed) {
				throw new IllegalStateException(outOfSyncMessage);
			}
			index = -1;
			key = null;
			value = null;
		}
	}
}
