/*
 * Implements a hash map using open addressing and double hashing over a prime-sized array of
 * Bucket slots. Each slot holds a key, a value and a stored hash whose sign bit flags that a later
 * key probed past it. Insertion, lookup and removal all derive a start index and a step from the
 * key's hash and follow the same probe path, stopping at an empty slot or at a slot without the
 * collision flag. A removed slot that still lies on a probe path keeps the bucket array itself as
 * its key, a marker that no real key can equal. Every mutation bumps a version counter inside an
 * isWriting window, so iterators can detect modification and getValue2 can retry its reads. The
 * key and value views, the synchronized wrapper and the snapshot sets all read the same bucket
 * array.
 */
package app.collections;

import app.array2.Copyable;
import app.array2.JavaType;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.cache.SurrogateSelector;
import app.cache.ValueAcceptor;
import app.collections2.Equivalence;
import app.errors.serialization.FontListener;
import app.math.PrimeFinder;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.runtime.ValueStruct;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import thread.scheduling.CultureThread;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents a collection of key/value pairs that are organized
 * based on the hash code of the key.
 */
@Registered
public class Hashtable2
	implements ValueAcceptor, SurrogateSelector, Copyable,
		SizedCollection, CompareInfo, TypedIterable, Map {


	/**
	 * Combines an optional Comparator and an optional ObjectHasher into one Equivalence for the
	 * deprecated constructors; two keys are equal when their comparison gives zero.
	 */
	@Registered
	static class ComparerAdapter implements Equivalence {
		private Comparator comparer;
		private ObjectHasher hashProvider;

		ComparerAdapter(Comparator comparator, ObjectHasher hashProvider)
		{
			this.comparer = comparator;
			this.hashProvider = hashProvider;
		}

		@Override
		public int orderOf(Object obj)
		{
			// Null keys get no hash here; with no hash provider the key's own hashCode is used.
			if (obj == null)
				throw new ArgumentNullException("obj");

			if (this.hashProvider != null)
				return this.hashProvider.hash(obj);
			else
				return obj.hashCode();
		}

		@Override
		public int hashOf(Object obj)
		{
			return this.orderOf(obj);
		}

		@Override
		public boolean equalKeys(Object a, Object b)
		{
			return this.equalValues(a, b);
		}

		final Comparator getComparer()
		{
			return this.comparer;
		}

		@Override
		public boolean equalValues(Object a, Object b)
		{
			int num;

			// Identity short-circuits to equal, and exactly one null side gives a nonzero result,
			// so null never equals a non-null key.
			if (a == b)
				num = 0;
			else if (a == null)
				num = -1;
			else if (b == null)
				num = 1;
			else if (this.comparer != null)
				num = this.comparer.compare(a, b);
			else
			{
				// With no comparator the first argument must be Comparable and its compareTo
				// against the second decides; a non-comparable first argument raises
				// ArgumentException.
				Comparable comparable = TypeUtil.castTo(a, Comparable.class);

				if (comparable == null)
					throw new ArgumentException("At least one object must implement java.lang.Comparable");

				num = comparable.compareTo(b);
			}
			return num == 0;
		}

		final ObjectHasher getHashProvider()
		{
			return this.hashProvider;
		}
	}

	/**
	 * A Set over a fixed ObjectArray snapshot, returned by keySet, values and entrySet; later
	 * table changes do not show in it, and every mutator throws NotSupportedException.
	 */
	final class ReadOnlySet
		implements Set {

		private ObjectArray items;

		ReadOnlySet(ObjectArray items)
		{
			this.items = items;
		}

		@Override
		public final boolean add(Object object)
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean addAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final void clear()
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean contains(Object object)
		{
			return this.items.contains(object);
		}

		@Override
		public final boolean containsAll(Collection c)
		{
			// Stops at the first element that is not found; an empty argument yields true.
			Iterator iterator = c.iterator();
			while (iterator.hasNext())
			{
				if (!this.contains(iterator.next()))
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public final boolean isEmpty()
		{
			return (this.items.size() == 0);
		}

		@Override
		public final Iterator iterator()
		{
			return this.items.iterator_2();
		}

		@Override
		public final boolean remove(Object object)
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean removeAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final boolean retainAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}

		@Override
		public final int size()
		{
			return this.items.size();
		}

		@Override
		public final Object[] toArray()
		{
			// Allocates exactly size() slots and fills them through an ObjectArray wrapper around
			// the same Java array, so the filled array is returned directly.
			Object[] arrayData = new Object[this.size()];
			ObjectArray array = ObjectArray.wrapVector(arrayData);

			this.items.copyInto(array, 0);
			return arrayData;
		}

		@Override
		public final Object[] toArray(Object[] a)
		{
			if (a.length < this.size())
			{
				a = java.util.Arrays.copyOf(a, this.size());
			}

			ObjectArray array = ObjectArray.wrapVector(a);
			this.items.copyInto(array, 0);
			return a;
		}


	}

	/**
	 * A wrapper that keeps no entries of its own: the byte constructor leaves its inherited bucket
	 * array null and each call is forwarded to target. Most mutators and bulk reads hold the
	 * monitor of target.getSelf(), the same lock object that the wrapped table hands out.
	 */
	@Registered
	static final class SynchronizedHashtable extends Hashtable2
	{
		private Hashtable2 target;

		SynchronizedHashtable(Hashtable2 target)
		{
			super((byte)0);

			this.target = target;

		}

		@Override
		public final Object getSelf()
		{
			return this.target.getSelf();
		}

		@Override
		public final Object copy()
		{
			// Copies the target under its lock and wraps the copy, so the result is also
			// synchronized.
			synchronized (this.target.getSelf())
			{
				return SynchronizedHashtable.synchronizedTable(
					(Hashtable2)this.target.copy()
				);
			}
		}

		@Override
		public final SizedCollection getKeyCollection()
		{
			synchronized (this.target.getSelf())
			{
				return this.target.getKeyCollection();
			}
		}

		@Override
		public final SizedCollection getValues()
		{
			synchronized (this.target.getSelf())
			{
				return this.target.getValues();
			}
		}

		@Override
		public final void copyInto(ObjectArray array, int index)
		{
			synchronized (this.target.getSelf())
			{
				this.target.copyInto(array, index);
			}
		}

		@Override
		public final void putEntry(Object key, Object value)
		{
			synchronized (this.target.getSelf())
			{
				this.target.putEntry(key, value);
			}
		}

		@Override
		public final void clear()
		{
			synchronized (this.target.getSelf())
			{
				this.target.clear();
			}
		}

		@Override
		public final boolean containsKey(Object key)
		{
			return this.target.containsKey(key);
		}

		@Override
		public final boolean containsValue(Object value)
		{
			synchronized (this.target.getSelf())
			{
				return this.target.containsValue(value);
			}
		}

		@Override
		public final void replaceEntry(Object key, Object value)
		{
			synchronized (this.target.getSelf())
			{
				this.target.replaceEntry(key, value);
			}
		}

		@Override
		public final void removeEntry(Object key)
		{
			synchronized (this.target.getSelf())
			{
				this.target.removeEntry(key);
			}
		}

		/**
		 * Does nothing, so the inherited null-bucket check never runs for the wrapper, whose own
		 * buckets are always null.
		 */
		@Override
		public final void accept(Object value)
		{
		}

		@Override
		public final Iterator iterator()
		{
			// Yields the target's entries as MapEntry objects through the target's own enumerator.
			return this.entryIterator();
		}

		@Override
		final KeyValuePair[] toEntries()
		{
			return this.target.toEntries();
		}

		@Override
		public final IndexedEntryIterator entryIterator()
		{
			return this.target.entryIterator();
		}

		@Override
		public final int size()
		{
			return this.target.size();
		}

		@Override
		public final void applyFixup(PropertyStore params, StateHolder context)
		{
			// Records only the wrapped table under ParentTable, not the entries themselves.
			if (params == null)
				throw new ArgumentNullException("info");

			params.putValue("ParentTable", this.target, TypeUtil.typeOf(Hashtable2.class));
		}

		@Override
		public final boolean containsKey2(Object key)
		{
			return this.target.containsKey2(key);
		}

		@Override
		public final Object getValue2(Object key)
		{
			return this.target.getValue2(key);
		}
	}

	/**
	 * A live view over the values of table: size and iteration read the current buckets, so table
	 * changes show through, and an open iteration fails once the table is modified.
	 */
	@Registered
	static final class ValueCollection
		implements SizedCollection, TypedIterable {
		private Hashtable2 table;

		ValueCollection(Hashtable2 table)
		{
			this.table = table;
		}

		@Override
		public final Object getSelf()
		{
			return this.table.getSelf();
		}

		@Override
		public final void copyInto(ObjectArray array, int index)
		{
			// All checks run before any write, so a short destination is left untouched; for
			// example, length 10, index 4 and 7 entries fails because only 6 slots remain.
			if (array == null)
			{
				throw new ArgumentNullException("array", "Array cannot be null");
			}
			if (array.getRank() != 1)
			{
				throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
			}
			if (index < 0)
			{
				throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
			}
			if ((array.getLength() - index) < this.table.size())
			{
				throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.table.copyValuesTo(array, index);
		}

		@Override
		public final Cursor2 iterator_2()
		{
			// Mode 2 makes next() return values.
			return new HashtableEnumerator(this.table, 2);
		}

		@Override
		public final Iterator iterator()
		{
			return this.iterator_2();
		}

		@Override
		public final int size()
		{
			return this.table.size();
		}
	}

	/**
	 * A live view over the keys of table, with the same validation and modification rules as the
	 * value view.
	 */
	@Registered
	static final class KeyCollection
		implements SizedCollection, TypedIterable {
		private Hashtable2 table;

		KeyCollection(Hashtable2 table)
		{
			this.table = table;
		}

		@Override
		public final Object getSelf()
		{
			return this.table.getSelf();
		}

		@Override
		public final void copyInto(ObjectArray array, int index)
		{
			if (array == null)
			{
				throw new ArgumentNullException("array", "Array cannot be null");
			}
			if (array.getRank() != 1)
			{
				throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
			}
			if (index < 0)
			{
				throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
			}
			if ((array.getLength() - index) < this.table.size())
			{
				throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.table.copyKeysTo(array, index);
		}

		@Override
		public final Cursor2 iterator_2()
		{
			// Mode 1 makes next() return keys.
			return new HashtableEnumerator(this.table, 1);
		}

		@Override
		public final Iterator iterator()
		{
			return this.iterator_2();
		}

		@Override
		public final int size()
		{
			return this.table.size();
		}
	}

	/**
	 * Walks the bucket array from the highest index down and yields only live slots. hasNext both
	 * advances and reports, while next, getKey, getValue and getEntry only read the position
	 * hasNext found, so hasNext must be called first. mode chooses what next returns: 1 gives the
	 * key, 2 the value, and any other value a MapEntry.
	 */
	@Registered
	static final class HashtableEnumerator
		implements IndexedEntryIterator, Cursor2 {
		
		private int mode;
		private Object currentKey;
		private Object currentValue;
		private Hashtable2 table;
		private int index;
		private int version;
		private  boolean valid;

		HashtableEnumerator(Hashtable2 table, int mode)
		{
			this.table = table;
			// Starts one past the last slot because hasNext decrements before reading; with 11
			// buckets the first slot checked is 10.
			this.index = table.buckets.length;
			// Snapshot of the table version; any later mutation makes hasNext throw.
			this.version = table.version;
			this.valid = false;
			this.mode = mode;
		}

		@Override
		public final MapEntry getEntry()
		{
			if (!this.valid)
			{
				throw new InvalidOperationException("Enumeration has either not started or has already finished");
			}
			return new MapEntry(this.currentKey, this.currentValue);
		}

		@Override
		public final Object getKey()
		{
			if (!this.valid)
			{
				throw new InvalidOperationException("Enumeration has not started. Call HasNext");
			}
			return this.currentKey;
		}

		@Override
		public final Object getValue()
		{
			if (!this.valid)
			{
				throw new InvalidOperationException("Enumeration has either not started or has already finished");
			}
			return this.currentValue;
		}

		@Override
		public final boolean hasNext()
		{
			if (this.version != this.table.version)
			{
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
			}
			boolean flag = false;
			while (this.index > 0)
			{
				this.index--;
				Object key = this.table.buckets[this.index].key;
				// Skips empty slots and removed slots, which hold the bucket array as their key.
				if (key != null && key != this.table.buckets)
				{
					this.currentKey = key;
					this.currentValue = this.table.buckets[this.index].value;
					flag = true;
					break;
				}
			}
			// Once the scan passes index 0 without a hit, valid stays false and every accessor
			// throws.
			this.valid = flag;
			return flag;
		}

		@Override
		public final Object next()
		{
			if (!this.valid)
			{
				throw new InvalidOperationException("Enumeration has either not started or has already finished");
			}
			if (this.mode == 1)
				return this.currentKey;

			if (mode == 2)
				return currentValue;

			return new MapEntry(this.currentKey, this.currentValue);
		}

		@Override
		public final void remove()
		{
			throw new NotSupportedException();
		}

	}

	/**
	 * One slot of the table. key is null when the slot was never used and the bucket array when
	 * the slot was removed; hashCode holds the key hash in its low 31 bits and the collision flag
	 * in its sign bit. Lookups copy a Bucket into a local one so that all three fields are read
	 * together.
	 */
	static final class Bucket
		extends ValueStruct<Bucket>
	{
		private static boolean assertionsDisabled = true;
		public Object value;
		public Object key;
		public int hashCode;

		public final void copyTo(Bucket other)
		{
			other.key = this.key;
			other.value = this.value;
			other.hashCode = this.hashCode;
		}

		@Override
		public final Object cloneObject()
		{
			return this.duplicate();
		}

		@Override
		public final Object clone()
		{
			return this.duplicate();
		}

		@Override
		public final boolean equals(Object obj)
		{
			// assertionsDisabled is true, so this assertion never fires and null falls through to
			// the false result below.
			if (!assertionsDisabled && obj == null)
				throw new AssertionError();

			if (ObjectUtil.isSame(null, obj))
				return false;

			if (ObjectUtil.isSame(this, obj))
				return true;

			else if (!(obj instanceof Bucket))
				return false;

			Bucket bucket = (Bucket)obj;
			// Two buckets are equal when key, value and stored hash, including the collision flag,
			// all match.
			return ObjectUtil.equalsSafe(bucket.key, this.key)
				&& ObjectUtil.equalsSafe(bucket.value, this.value)
				&& (bucket.hashCode == this.hashCode);

		}

		@Override
		public final int hashCode()
		{
			// Combines the key hash, value hash and stored hash with multiplier 31, treating a
			// null key or value as 0; for example, key hash 2, value hash 3 and stored hash 5 give
			// ((2*31)+3)*31+5 = 2020.
			int num = ((this.key != null) ? this.key.hashCode() : 0) * 0x1f;

			if (this.value != null)
				num += this.value.hashCode();

			return (num * 0x1f) + this.hashCode;

		}

		@Override
		public final void copyTo(Object object)
		{
			this.copyTo((Bucket)object);
		}

		public final Bucket duplicate()
		{
			Bucket obj = new Bucket();
			this.copyTo(obj);
			return obj;
		}

		public Bucket()
		{
			super();
		}
	}

	/**
	 * A plain key/value holder that toEntries uses to snapshot live slots.
	 */
	static class KeyValuePair
	{
		private Object value;
		private Object key;

		public KeyValuePair(Object key, Object value)
		{
			this.value = value;
			this.key = key;
		}

		public final Object getKey2()
		{
			return this.key;
		}

		public final Object getValue3()
		{
			return this.value;
		}
	}

	/**
	 * Smallest bucket count, and also the size used when the scaled capacity does not exceed it.
	 */
	private static final int INITIAL_SIZE = 11;
	/**
	 * Scales the caller's load factor, so the effective fill ratio is at most 0.72.
	 */
	private static final float GOLDEN_RATIO = 0.72F;
	/**
	 * Upper and lower bounds accepted for the constructor's load-factor argument.
	 */
	private static final double ENTROPY = 1.0d;
	private static final double MINIMUM_ENTROPY = 0.1d;
	/**
	 * Clears the sign bit, which bucket hashes use as the collision flag, leaving a non-negative
	 * 31-bit hash.
	 */
	private static final int HASH_MASK = 0x7fffffff;
	private static final KeywordTable serialFieldNames = new KeywordTable(
		"LoadFactor",
		"HashSize",
		"KeyComparer",
		"Comparer",
		"HashCodeProvider",
		"Keys",
		"Values"
	);

	/**
	 * Number of live entries; removed slots are not counted.
	 */
	private int count;
	/**
	 * Number of slots whose collision flag was set since the last rehash or clear; insert rehashes
	 * at the same size when this exceeds threshold on a table holding more than 100 entries.
	 */
	private int collisions;
	/**
	 * Entry count at which insert grows the table, computed as loadFactor times the bucket count.
	 */
	private int threshold;
	private float loadFactor;
	private SizedCollection keyCollection;
	private SizedCollection valueCollection;
	/**
	 * Incremented on every mutation; iterators compare it to detect modification, and getValue2
	 * re-reads a slot while it changes.
	 */
	private volatile int version;
	/**
	 * True while a writer is changing bucket fields; getValue2 spins while it is set.
	 */
	private volatile boolean isWriting;
	private Equivalence comparer;
	private Bucket[] buckets;

	/**
	 * Lock object handed out by getSelf, which SynchronizedHashtable locks on.
	 */
	private final Object syncRoot = new Object();

	public Hashtable2()
	{
		this(0, 1.0f);
	}

	/**
	 * Leaves buckets null and loadFactor zero; SynchronizedHashtable uses it because it keeps its
	 * entries in another table.
	 */
	Hashtable2(byte marker)
	{
	}

	public Hashtable2(int capacity, float entropy)
	{
		int num;
		if (capacity < 0)
		{
			throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
		}
		// The load factor must lie in [0.1, 1.0]; NaN fails every comparison, so it needs its own
		// explicit check.
		if ((entropy < MINIMUM_ENTROPY) || (entropy > ENTROPY) || Float.isNaN(entropy))
		{
			throw new ArgumentOutOfRangeException(
				"loadFactor",
				StringUtils2.formatInvariant(
					"Load factor needs to be between {0} and {1}",
					Double.valueOf(MINIMUM_ENTROPY),
					Double.valueOf(ENTROPY)
				)
			);
		}
		this.loadFactor = entropy * GOLDEN_RATIO;
		// Bucket count needed to hold capacity entries at the effective load factor. For example,
		// capacity 100 at load factor 1.0 gives 100/0.72 ≈ 138.9, passed as 138 to
		// PrimeFinder.nextPrime. Capacity 0 gives 0, so the table starts at 11 buckets with
		// threshold (int)(0.72*11) = 7.
		float factoredCapacity = capacity / this.loadFactor;
		if (factoredCapacity > 2.147483647E09)
		{
			throw new ArgumentException("Hashtable\'s capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
		}
		if (factoredCapacity > INITIAL_SIZE)
		{
			num = PrimeFinder.nextPrime((int)factoredCapacity);
		}
		else
		{
			num = INITIAL_SIZE;
		}
		this.buckets = createBuckets(num);
		this.threshold = (int)(this.loadFactor * num);
		this.isWriting = false;
	}

	@Deprecated
	public Hashtable2(int capacity, float entropy, ObjectHasher hashProvider, Comparator comparer)
	{
		this(capacity, entropy);
		// Wraps the two legacy strategies in a ComparerAdapter unless both are null, in which case
		// keys use their own hashCode and equals.
		this.comparer = ((hashProvider == null) && (comparer == null)) ? null : new ComparerAdapter(comparer, hashProvider);
	}

	public Hashtable2(int capacity, float entropy, Equivalence comparer)
	{
		this(capacity, entropy);
		this.comparer = comparer;
	}

	@Deprecated
	public Hashtable2(int capacity, ObjectHasher hashProvider, Comparator comparer)
	{
		this(capacity, 1.0f, hashProvider, comparer);
	}

	public Hashtable2(int capacity, Equivalence comparer)
	{
		this(capacity, 1.0f, comparer);
	}

	@Deprecated
	public Hashtable2(CompareInfo dictionary, float entropy, ObjectHasher hashProvider, Comparator comparer)
	{
		// The size is read only when dictionary is non-null, so a null source reaches the explicit
		// ArgumentNullException below.
		this((dictionary != null) ? dictionary.size() : 0, entropy, hashProvider, comparer);
		if (dictionary == null)
		{
			throw new ArgumentNullException("d", "Dictionary cannot be null");
		}
		IndexedEntryIterator enumerator = dictionary.entryIterator();
		while (enumerator.hasNext())
		{
			// Copies through replaceEntry, which inserts with add set and so throws if the source
			// yields the same key twice under this table's equivalence.
			this.replaceEntry(enumerator.getKey(), enumerator.getValue());
		}
	}

	@Deprecated
	public Hashtable2(CompareInfo dictionary, ObjectHasher hashProvider, Comparator comparer)
	{
		this(dictionary, 1.0f, hashProvider, comparer);
	}

	@Deprecated
	public Hashtable2(ObjectHasher hashProvider, Comparator comparer)
	{
		this(0, 1.0f, hashProvider, comparer);
	}

	public Hashtable2(Equivalence comparer)
	{
		this(0, 1.0f, comparer);
	}

	/**
	 * Re-inserts every live entry into a fresh array of newSize slots, using the same double-hash
	 * probing as insert. Removed markers and all old collision flags are dropped, and collisions
	 * is recounted from zero.
	 */
	private void rehash(int newSize)
	{
		this.collisions = 0;
		Bucket[] newBuckets = createBuckets(newSize);

		for (int i = 0; i < this.buckets.length; i++)
		{
			// Works on a copy, so the old array is only read while the new one is built; readers
			// keep using the old array until the swap.
			Bucket currentBucket = this.buckets[i].duplicate();
			Object currentKey = currentBucket.key;
			if ((currentKey != null) && (currentKey != this.buckets))
			{
				Object currentValue = currentBucket.value;
				int hash = currentBucket.hashCode & HASH_MASK;
				long unsignedHash = hash & 0xffffffffL;
				// The step is recomputed for the new size and lies in 1..newSize-1; with a prime
				// size, every step reaches all slots.
				long increment = (((unsignedHash >> 5) + 1L) % ((long)(newBuckets.length - 1))) + 1L;
				long position = unsignedHash % ((long)newBuckets.length);
				int newIndex;
				// double hashing: probe until a free or removed slot is found,
				// marking each occupied slot passed on the way as collided (sign bit)
				while (true)
				{
					newIndex = (int)position;
					if ((newBuckets[newIndex].key == null) || (newBuckets[newIndex].key == this.buckets))
					{
						break;
					}
					if (newBuckets[newIndex].hashCode >= 0)
					{
						newBuckets[newIndex].hashCode = (int)(newBuckets[newIndex].hashCode | 0xffffffff80000000L);
						this.collisions++;
					}
					position = (newIndex + (increment & 0xffffffffL)) % ((long)newBuckets.length);
				}
				newBuckets[newIndex].value = currentValue;
				newBuckets[newIndex].key = currentKey;
				// ORs in the hash so that a collision flag set on this slot by an earlier probe
				// survives.
				newBuckets[newIndex].hashCode = hash | newBuckets[newIndex].hashCode;
			}

		}
		// The swap and the threshold update happen inside the isWriting window with a version
		// bump, so getValue2 retries and open iterators fail.
		this.isWriting = true;
		this.buckets = newBuckets;
		this.threshold = (int)(this.loadFactor * newSize);
		this.bumpVersion();
		this.isWriting = false;

	}

	private static Bucket[] createBuckets(int newSize)
	{
		Bucket[] buckets = new Bucket[newSize];
		for (int index = 0; index < newSize; index++)
		{
			buckets[index] = new Bucket();
		}
		return buckets;
	}

	/**
	 * Writes the start hash into hash1[0] and the probe step into hash2[0], and returns the start
	 * hash. For example, hash 1000 with 11 buckets gives step ((1000>>5)+1) % 10 + 1 = 3 and start
	 * index 1000 % 11 = 10, so probing visits slots 10, 2, 5, 8 and so on.
	 */
	private long computeHashes(Object key, int size, long[] hash1, long[] hash2)
	{
		long num = hash1[0] = getHash(key) & HASH_MASK;
		hash2[0] = ((((hash1[0] & 0xffffffffL) >> 5) + 1L) % ((long)(size - 1))) + 1L;
		return num;
	}

	/**
	 * Returns a wrapper that shares the given table's entries; the table itself stays usable
	 * without the lock.
	 */
	public static Hashtable2 synchronizedTable(Hashtable2 table)
	{
		if (table == null)
		{
			throw new ArgumentNullException("table");
		}
		return new SynchronizedHashtable(table);
	}

	/**
	 * Adds an entry or, when add is false, overwrites an existing one. Growth is checked before
	 * probing: at count >= threshold the array grows to PrimeFinder.nextPrime of twice its length,
	 * for example from 11 to nextPrime(22). With many flagged collisions it instead rehashes at
	 * the same size to clear flags and removed markers.
	 */
	private void insert(Object key, Object value, boolean add)
	{
		int newSize;
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}

		int count = this.count;
		if (count >= this.threshold)
		{
			newSize = PrimeFinder.nextPrime(this.buckets.length << 1);
			this.rehash(newSize);
		}
		else if ((this.collisions > this.threshold) && (count > 100))
		{
			newSize = this.buckets.length;
			this.rehash(newSize);
		}
		long[] hash1Values = new long[] { 0L };
		long[] hash2Values = new long[] { 0L };

		long hashCode = this.computeHashes(key, this.buckets.length, hash1Values, hash2Values);
		long hashStart = hash1Values[0];
		long hashStep = hash2Values[0];
		int index = (int)((hashStart & 0xffffffffL) % ((long)this.buckets.length));
		int freeBucket = -1;
		int numberOfProbes = 0;
		while (true)
		{
			// Remembers the first removed slot that still carries a collision flag; the key may
			// lie beyond it, so probing continues, but the new entry can reuse this slot.
			if ((freeBucket == -1) && (this.buckets[index].key == this.buckets) && (this.buckets[index].hashCode < 0))
			{
				freeBucket = index;
			}
			// An empty slot, or a removed slot without a collision flag, ends the probe path,
			// meaning the key is not present.
			if ((this.buckets[index].key == null) || ((this.buckets[index].key == this.buckets) && ((this.buckets[index].hashCode & 0x80000000L) == 0L)))
			{
				break;
			}
			// Compares stored hashes first, so keysEqual runs only when the 31-bit hashes match.
			if ((((this.buckets[index].hashCode & HASH_MASK) == (hashCode & 0xffffffffL)) && this.keysEqual(this.buckets[index].key, key)))
			{
				if (add)
				{
					throw new ArgumentException(StringUtils2.formatInvariant("Item has already been added. Key in dictionary: \'{0}\'  Key being added: \'{1}\'", this.buckets[index].key, key));
				}

				this.isWriting = true;
				this.buckets[index].value = value;
				this.bumpVersion();
				this.isWriting = false;
				return;
			}

			// Until a reusable slot is found, every occupied slot passed gets the collision flag,
			// so later lookups know to keep probing past it.
			if (freeBucket == -1)
			{
				if (this.buckets[index].hashCode >= 0)
				{
					Bucket local1 = this.buckets[index];
					local1.hashCode = (int)(local1.hashCode | 0xffffffff80000000L);
					this.collisions++;
				}
			}

			long num5 = index + (hashStep & 0xffffffffL);
			index = (int)(num5 % ((long)this.buckets.length));
			numberOfProbes++;

			// After as many probes as there are slots, every slot has been seen; without a
			// reusable removed slot the insert fails.
			if (numberOfProbes >= this.buckets.length)
			{
				if (freeBucket == -1)
				{
					throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
				}
				this.isWriting = true;
				this.buckets[freeBucket].value = value;
				this.buckets[freeBucket].key = key;
				// The OR keeps the collision flag that the removed slot already had.
				this.buckets[freeBucket].hashCode = this.buckets[freeBucket].hashCode | (int)hashCode;
				this.count++;
				this.bumpVersion();
				this.isWriting = false;
				return;
			}

		}
		// Prefers the earlier reusable slot over the slot that ended the probe.
		if (freeBucket != -1)
		{
			index = freeBucket;
		}
		this.isWriting = true;
		this.buckets[index].value = value;
		this.buckets[index].key = key;
		this.buckets[index].hashCode = this.buckets[index].hashCode | (int)hashCode;
		this.count++;
		this.bumpVersion();
		this.isWriting = false;
	}

	private void bumpVersion()
	{
		this.version++;
	}

	/**
	 * Writes live keys from the highest bucket down, packing them from index onward; copyValuesTo
	 * uses the same order, so key i and value i belong together. There are no bounds checks here,
	 * so callers validate the destination.
	 */
	final void copyKeysTo(ObjectArray array, int index)
	{
		int length = this.buckets.length;
		while (--length >= 0)
		{
			Object key = this.buckets[length].key;

			if ((key != null) && (key != this.buckets))
			{
				array.setValue(key, index++);
			}
		}

	}

	@Override
	public Object getSelf()
	{
		return this.syncRoot;
	}

	@Override
	public Object copy()
	{
		// Builds a new table sized for count with the same comparer and re-inserts each live
		// entry, so the copy has no removed markers or stale flags; keys and values are shared,
		// not copied.
		Bucket[] oldBuckets = this.buckets;

		Hashtable2 clone = new Hashtable2(this.count, this.comparer);

		// Copies the version and load factor; count restarts at 0 because putEntry counts each
		// re-inserted entry.
		clone.version = this.version;
		clone.loadFactor = this.loadFactor;
		clone.count = 0;

		int length = this.buckets.length;
		while (length > 0)
		{
			length--;
			Object key = oldBuckets[length].key;

			if (key != null && key != oldBuckets)
				clone.putEntry(key, oldBuckets[length].value);
		}
		return clone;

	}

	public SizedCollection getKeyCollection()
	{
		// Created on first request and reused afterwards; it is a live view, not a snapshot.
		if (this.keyCollection == null)
		{
			this.keyCollection = new KeyCollection(this);
		}
		return this.keyCollection;
	}

	public SizedCollection getValues()
	{
		if (this.valueCollection == null)
		{
			this.valueCollection = new ValueCollection(this);
		}
		return this.valueCollection;
	}

	@Override
	public void copyInto(ObjectArray array, int index)
	{
		if (array == null)
		{
			throw new ArgumentNullException("array", "Array cannot be null");
		}
		else if (array.getRank() != 1)
		{
			throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
		}
		else if (index < 0)
		{
			throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
		}
		else if ((array.getLength() - index) < this.count)
		{
			throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
		}

		Bucket[] oldBuckets = this.buckets;
		int length = oldBuckets.length;
		while ((--length) >= 0)
		{
			Object key = oldBuckets[length].key;
			if ((key != null) && ((key != this.buckets)))
			{
				// Each live slot is stored as a copy of a MapEntry built from its key and value.
				array.setValue(new MapEntry(key, oldBuckets[length].value).copy(), index++);
			}
		}

	}

	@Override
	public void putEntry(Object key, Object value)
	{
		// Inserts with add false, so an existing key has its value replaced rather than raising an
		// error.
		this.insert(key, value, false);
	}

	@Override
	public void clear()
	{
		// Does nothing on an empty table, leaving version unchanged; otherwise every slot,
		// including removed markers and flags, is reset to empty.
		if (this.count != 0)
		{
			this.isWriting = true;
			for (int i = 0; i < this.buckets.length; i++)
			{
				this.buckets[i].hashCode = 0;
				this.buckets[i].key = null;
				this.buckets[i].value = null;
			}
			this.count = 0;
			this.collisions = 0;
			this.bumpVersion();
			this.isWriting = false;
		}
	}

	/** True when key is stored; the same test as containsKey. */
	public boolean contains(Object key)
	{
		return this.containsKey(key);
	}

	@Override
	public boolean containsKey(Object key)
	{
		// Follows the same probe path as insert, but reads without the isWriting retry that
		// getValue2 uses.
		Bucket local = new Bucket();

		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}

		Bucket[] bucketArray = this.buckets;
		long[] hash1Values = new long[] { 0L };
		long[] hash2Values = new long[] { 0L };

		long hashCode = this.computeHashes(key, bucketArray.length, hash1Values, hash2Values);

		long hashStart = hash1Values[0];
		long hashStep = hash2Values[0];
		int index = (int)((hashStart & 0xffffffffL) % ((long)bucketArray.length));
		int numberOfProbes = 0;
		Bucket[] currentBuckets;
		do
		{
			// Copies the slot so that key, hash and flag are examined as one snapshot.
			bucketArray[index].copyTo(local);

			if (local.key == null)
			{
				return false;
			}
			if ((local.hashCode & HASH_MASK) == (hashCode & 0xffffffffL) && this.keysEqual(local.key, key))
			{

				return true;
			}
			long num5 = index + (hashStep & 0xffffffffL);

			// Stays on the array read at the start, so a rehash cannot mix lengths.
			currentBuckets = bucketArray;
			index = (int)(num5 % ((long)currentBuckets.length));

			// no collision mark: the probe sequence ends here
			if (local.hashCode >= 0)
			{
				return false;
			}

			numberOfProbes++;

		}
		while (numberOfProbes < currentBuckets.length);

		return false;
	}

	@Override
	public boolean containsValue(Object value)
	{
		if (value == null)
		{
			// A null value matches only live slots whose value is null; removed slots also hold
			// null values, so their keys exclude them.
			for (int index = this.buckets.length; --index >= 0; )
			{
				if ((this.buckets[index].key != null) && ((this.buckets[index].key != this.buckets)) && (this.buckets[index].value == null))
				{
					return true;
				}
			}
			return false;
		}

		for (int index = this.buckets.length; --index >= 0; )
		{
			Object obj2 = this.buckets[index].value;

			// Empty and removed slots hold null values and are skipped by the null check; matching
			// uses the stored value's equals.
			if (obj2 != null && obj2.equals(value))
				return true;

		}
		return false;
	}

	@Override
	public Set entrySet()
	{
		// Builds a read-only snapshot of SimpleEntry objects; changes to those entries and changes
		// to the table do not affect each other.
		KeyValuePair[] entryObjectArray = this.toEntries();
		Map.Entry[] entries = new Map.Entry[entryObjectArray.length];
		for (int index = 0; index < entries.length; index++)
		{
			entries[index] = new AbstractMap.SimpleEntry<>(
				entryObjectArray[index].getKey2(),
				entryObjectArray[index].getValue3()
			);
		}
		return new ReadOnlySet(ObjectArray.wrapVector(entries));

	}

	@Override
	public Object get(Object key)
	{
		return this.getValue2(key);
	}

	@Override
	public void replaceEntry(Object key, Object value)
	{
		// Inserts with add true, so a key already present raises ArgumentException naming both
		// keys instead of being replaced.
		this.insert(key, value, true);
	}

	@Override
	public void removeEntry(Object key)
	{
		// Probes like containsKey and, on a match, clears the slot while keeping its collision
		// flag, so other keys' probe paths stay intact.
		Bucket local = new Bucket();
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		long[] hash1Values = new long[] { 0L };
		long[] hash2Values = new long[] { 0L };

		long hashCode = this.computeHashes(key, this.buckets.length, hash1Values, hash2Values);

		long hashStart = hash1Values[0];
		long hashStep = hash2Values[0];
		int index = (int)((hashStart & 0xffffffffL) % ((long)this.buckets.length));

		int numberOfProbes = 0;
		do
		{
			this.buckets[index].copyTo(local);

			if (((local.hashCode & HASH_MASK) == (hashCode & 0xffffffffL)) && this.keysEqual(local.key, key))
			{
				this.isWriting = true;
				// Keeps only the slot's collision flag.
				this.buckets[index].hashCode = this.buckets[index].hashCode & ~HASH_MASK;

				// a slot still on a probe path keeps the bucket array as removed-marker
				if (this.buckets[index].hashCode != 0)
				{
					this.buckets[index].key = this.buckets;
				}
				else
				{
					// With no flag, no probe path passes this slot, so it can become truly empty
					// and end later searches early.
					this.buckets[index].key = null;
				}
				this.buckets[index].value = null;
				this.count--;
				this.bumpVersion();
				this.isWriting = false;
				return;
			}
			long num5 = index + (hashStep & 0xffffffffL);
			index = (int)(num5 % ((long)this.buckets.length));

			// A slot without a collision flag ends the probe path; the key is absent and removal
			// silently does nothing.
			if (local.hashCode >= 0)
			{
				return;
			}
			numberOfProbes++;

		}
		while (numberOfProbes < this.buckets.length);
	}

	@Override
	public void accept(Object value)
	{
		// Throws FontListener only when buckets is null; otherwise it does nothing.
		if (this.buckets == null)
		{
			throw new FontListener("OnDeserialization method was called while the object was not being deserialized.");
		}
	}

	@Override
	public boolean isEmpty()
	{
		return (this.size() == 0);
	}

	@Override
	public Iterator iterator()
	{
		return this.entryIterator();
	}

	@Override
	public Set keySet()
	{
		// Snapshots the keys through the key view's validated copy into a fresh array sized to
		// count.
		ObjectArray array = ObjectArray.wrapVector(new Object[this.size()]);
		this.getKeyCollection().copyInto(array, 0);
		return new ReadOnlySet(array);
	}

	/**
	 * Returns live entries in descending bucket order in an array sized by count, so count must
	 * match the number of live slots.
	 */
	KeyValuePair[] toEntries()
	{
		KeyValuePair[] entries = new KeyValuePair[this.count];
		int entryCount = 0;

		Bucket[] bucketArray = this.buckets;
		int length = bucketArray.length;

		while (--length >= 0)
		{
			Object key = bucketArray[length].key;
			if (key != null && (key != this.buckets))
			{
				KeyValuePair local = new KeyValuePair(key, bucketArray[length].value);
				entries[entryCount++] = local;
			}
		}
		return entries;
	}

	final void copyValuesTo(ObjectArray array, int index)
	{
		int length = this.buckets.length;
		while (--length >= 0)
		{
			Object key = this.buckets[length].key;
			if ((key != null) && (key != this.buckets))
			{
				array.setValue(this.buckets[length].value, index++);
			}
		}

	}

	/**
	 * Hash source for every probe: the Equivalence decides when one is set, otherwise the key's
	 * hashCode. Overriding it changes where keys land, so it must agree with keysEqual.
	 */
	protected int getHash(Object key)
	{
		return ((this.comparer != null) ? this.comparer.hashOf(key) : key.hashCode());

	}

	@Override
	public IndexedEntryIterator entryIterator()
	{
		return new HashtableEnumerator(this, 3);
	}

	@Override
	public Cursor2 iterator_2()
	{
		return this.entryIterator();
	}

	@Override
	public SizedCollection asSized()
	{
		return this.getKeyCollection();
	}

	@Override
	public Object put(Object key, Object value)
	{
		// Reads the previous value first, or null if absent, then overwrites via putEntry; these
		// are two separate calls, not one atomic step.
		Object oldValue = this.getValue2(key);
		this.putEntry(key, value);

		return oldValue;
	}

	@Override
	public void putAll(Map map)
	{
		// Copies through the source's keySet and get with one put per key, so each put also
		// performs an extra lookup.
		Iterator keyIterator = map.keySet().iterator();

		while (keyIterator.hasNext())
		{
			Object entryKey = keyIterator.next();

			this.put(entryKey, map.get(entryKey));
		}

	}

	@Override
	public Object remove(Object key)
	{
		// Returns the previous value or null; removing an absent key changes nothing.
		Object oldValue = this.getValue2(key);
		this.removeEntry(key);

		return oldValue;
	}

	@Override
	public int size()
	{
		return this.count;
	}

	@Override
	public Collection values()
	{
		// Snapshot of the values in the same read-only set type used for keys; duplicate values
		// stay as separate elements.
		ObjectArray array = ObjectArray.wrapVector(new Object[this.size()]);
		this.getValues().copyInto(array, 0);
		return new ReadOnlySet(array);
	}

	/**
	 * Writes the table state into params: load factor, version, key strategy, bucket count, and
	 * parallel Keys and Values arrays taken from the same descending scan. A ComparerAdapter is
	 * split into Comparer and HashCodeProvider, any other Equivalence is stored under KeyComparer,
	 * and with none both legacy names get null.
	 */
	@Override
	public void applyFixup(PropertyStore params, StateHolder context)
	{
		if (params == null)
		{
			throw new ArgumentNullException("info");
		}
		params.putFloat("LoadFactor", this.loadFactor);
		params.putInt("Version", this.version);

		JavaType typeOfC;
		Object hashProvider = this.comparer;
		String str = "HashCodeProvider";

		if (hashProvider == null)
		{
			params.putValue("Comparer", null, TypeUtil.typeOf(Comparator.class));
			params.putValue("HashCodeProvider", null, TypeUtil.typeOf(ObjectHasher.class));
		}
		else
		{
			if (hashProvider instanceof ComparerAdapter)
			{
				ComparerAdapter adapter = TypeUtil.<ComparerAdapter>castTo(hashProvider, ComparerAdapter.class);
				params.putValue("Comparer", adapter.getComparer(), TypeUtil.typeOf(Comparator.class));
				// From here hashProvider holds the adapter's hasher, which is written under
				// HashCodeProvider below.
				hashProvider = adapter.getHashProvider();
				typeOfC = TypeUtil.typeOf(ObjectHasher.class);
			}
			else
			{
				typeOfC = TypeUtil.typeOf(Equivalence.class);
				str = "KeyComparer";
			}
			params.putValue(str, hashProvider, typeOfC);
		}
		params.putInt("HashSize", this.buckets.length);

		Object[] keys = new Object[this.count];
		Object[] values = new Object[this.count];

		this.copyKeysTo(ObjectArray.wrapVector(keys), 0);
		this.copyValuesTo(ObjectArray.wrapVector(values), 0);
		params.putValue("Keys", keys, TypeUtil.typeOf(Object[].class));
		params.putValue("Values", values, TypeUtil.typeOf(Object[].class));

	}

	protected boolean keysEqual(Object key1, Object key2)
	{
		// the bucket array itself marks removed slots and never equals a key
		if (ObjectUtil.isSame(this.buckets, key1))
		{
			return false;
		}
		if (this.comparer != null)
		{
			// The Equivalence decides when one is set; otherwise key1.equals(key2) decides, and a
			// null stored key is never equal.
			return this.comparer.equalKeys(key1, key2);
		}

		return ((key1 != null) && key1.equals(key2));

	}

	@Override
	public boolean containsKey2(Object key)
	{
		return this.containsKey(key);
	}

	/**
	 * Lookup used by get, put and remove. It probes like containsKey, but re-reads each slot until
	 * the copy was made while no write was flagged and the version did not change.
	 */
	@Override
	public Object getValue2(Object key)
	{
		int spinCount;
		Bucket local = new Bucket();
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}

		Bucket[] bucketArray = this.buckets;
		long[] hash1Values = new long[] { 0L };
		long[] hash2Values = new long[] { 0L };

		long hashCode = this.computeHashes(key, bucketArray.length, hash1Values, hash2Values);

		long hashStart = hash1Values[0];
		long hashStep = hash2Values[0];
		int index = (int)((hashStart & 0xffffffffL) % ((long)bucketArray.length));

		int numberOfProbes = 0;
		Bucket[] currentBuckets;
		do
		{
			spinCount = 0;
			int version;
			// re-read the bucket until no writer is active and the version is stable
			do
			{
				version = this.version;
				bucketArray[index].copyTo(local);
				// Every eighth attempt calls CultureThread.sleep(1) to give the writer time.
				if ((++spinCount % 8) == 0)
				{
					CultureThread.sleep(1);
				}
			}
			while (this.isWriting || (version != this.version));
			if (local.key == null)
			{
				return null;
			}
			if ((local.hashCode & HASH_MASK) == (hashCode & 0xffffffffL) && this.keysEqual(local.key, key))
			{
				return local.value;
			}
			long num6 = index + (hashStep & 0xffffffffL);
			// Stays on the array read at the start, so a rehash cannot mix lengths.
			currentBuckets = bucketArray;
			index = (int)(num6 % ((long)currentBuckets.length));

			// Without a collision flag, the key cannot lie further along the path.
			if (local.hashCode >= 0)
			{
				return null;
			}
			numberOfProbes++;

		}
		while (numberOfProbes < currentBuckets.length);

		return null;
	}
}
