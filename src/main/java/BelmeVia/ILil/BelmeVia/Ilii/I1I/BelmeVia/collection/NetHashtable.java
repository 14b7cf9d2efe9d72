/*
 * Stores key/value pairs in an open-addressed table of Bucket slots, where each key gets a start
 * slot and a step size from its hash and probes by that step until it finds a match or a free
 * slot. Writers go through insert, removeEntry, rehash and clear, and bracket each change with the
 * volatile writing flag and a version bump. lookup uses these to re-read a slot until it gets a
 * stable copy, and HashtableEnumerator uses the version to refuse to continue after a change. The
 * sign bit of each slot's hash records that a probe chain passed through it, and a removed slot
 * keeps the table array itself as its key so chains stay intact. KeyCollection, ValueCollection,
 * ReadOnlyCollection and SynchronizedHashtable are views or wrappers that read the same bucket
 * array through the owning table.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Cloneable_Marker;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IEqualityComparer;
import app.threading.ManagedThread;
import app.math.PrimeFinder;
import app.collect.CodePageEncoding;
import app.collect.Ref;
import app.collect.StringIndex;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;

/**
 * <p>
 * A hashtable of key/value pairs using open addressing with double hashing.
 * Lookups do not lock: {@link #lookup(Object)} re-reads a slot while a write is in progress
 * or the table version changed during the read. Writers should synchronize on {@link #getSyncRoot()}
 * (see {@link #synchronize(NetHashtable)}).
 * </p>
 *
 * <p>
 * Keys cannot be null. Removed slots that took part in a collision are kept as markers
 * so that probing continues past them.
 * </p>
 */
public class NetHashtable implements ICollection, ObjectMap, ResettableIterable, Cloneable_Marker, Map {
  /**
   * Internal table entry.
   */
  static final class Bucket extends Ref<Bucket> {
    /** The key */
    public Object key;
    /** Hash of the key; the sign bit marks a collision */
    public int hash;
    /** The value */
    public Object value;

    /**
     * Creates a Bucket
     */
    public Bucket() {
    }

    /**
     * Copies the key, value and hash into the given bucket.
     */
    public final void copyTo(Bucket t) {
      // Copies the hash together with its sign bit, so a copy keeps the collision marker of the
      // slot it came from.
      t.key = key;
      t.value = value;
      t.hash = hash;
    }

    /**
     * Returns a new bucket with the current key, value and hash.
     */
    public final Bucket duplicate() {
      // Gives a detached snapshot of a slot; rehash works from these copies rather than from the
      // live bucket.
      Bucket t = new Bucket();
      copyTo(t);
      return t;
    }

    /** @inheritDoc */
    @Override
    public final Object clone() {
      return duplicate();
    }

    /** @inheritDoc */
    @Override
    public final boolean equals(Object o) {
      assert null != o;
      if (ObjectHelper.referenceEquals(null, o)) {
        return false;
      }
      if (ObjectHelper.referenceEquals(this, o)) {
        return true;
      }
      if (!(o instanceof Bucket)) {
        return false;
      }
      // Two buckets are equal only if key, value and the full hash, collision bit included, all
      // match.
      Bucket t = (Bucket) (o);
      return ObjectHelper.objectEquals(t.key, key) &&
          ObjectHelper.objectEquals(t.value, value) &&
          t.hash == hash;
    }

    /** @inheritDoc */
    @Override
    public final int hashCode() {
      // Mixes the key, value and raw hash; for example, key hash 7, null value and hash 5 give
      // (7*31+0)*31+5 = 6732.
      return (((null == key) ? 0 : key.hashCode()) * 31 + ((null == value) ? 0 : value.hashCode())) * 31 + hash;
    }

    /**
     * Returns a copy of this bucket.
     */
    @Override
    public final Object copy() {
      return duplicate();
    }
  }

  /**
   * An IEqualityComparer built from a Comparator and a HashProvider, used by NetHashtable
   * to get hash codes and to test for equality.
   */
  static class ComparerAdapter implements IEqualityComparer {
    /**
     * Optional source of hash codes; when null, hash falls back to Object.hashCode.
     */
    private HashProvider hashCodeProvider;
    /**
     * Optional ordering; a compare result of 0 counts as equal.
     */
    private Comparator comparer;

    ComparerAdapter(Comparator comparer, HashProvider hcp) {
      this.comparer = comparer;
      this.hashCodeProvider = hcp;
    }

    /** @inheritDoc */
    @Override
    public int hash(Object obj) {
      // Null keys are rejected here as well as in the table, so a provider never sees null.
      if (null == obj) {
        throw new NullArgumentException("obj");
      }
      // A provider takes priority over the object's own hashCode, so equal keys must hash the same
      // under that provider.
      if (null != hashCodeProvider) {
        return hashCodeProvider.hash(obj);
      }
      return obj.hashCode();
    }

    /** @inheritDoc */
    @Override
    public boolean isEqual(Object first, Object second) {
      int r;
      // Identity is checked first and nulls are ordered before anything else, so the comparer and
      // compareTo only ever see two non-null objects.
      if (first == second) {
        r = 0;
      } else if (null == first) {
        r = -1;
      } else if (null == second) {
        r = 1;
      } else if (null != comparer) {
        r = comparer.compare(first, second);
      } else {
        // Without a comparer, first must be Comparable; when castTo gives null there is no way to
        // compare and the call fails.
        Comparable c = CodePageEncoding.castTo(first, Comparable.class);
        if (null == c) {
          throw new OutOfRangeException("At least one object must implement java.lang.Comparable");
        }
        r = c.compareTo(second);
      }
      return r == 0;
    }
  }

  /**
   * Enumerates the data for the NetHashtable class.
   */
  static final class HashtableEnumerator implements IDictionaryEntry, ResettableIterator {
    /**
     * The table being walked; the enumerator reads its live bucket array and version on every
     * step.
     */
    private NetHashtable owner;
    /**
     * Counts down from the array length, so slots are visited from the last to the first, and
     * index 0 is the last slot checked.
     */
    private int index;
    /**
     * Version seen at creation; any later write to the owner makes hasNext and reset throw.
     */
    private int expectedVersion;
    private Object key;
    private Object value;
    /**
     * True only while a current key/value is held; it goes false again once hasNext runs out, so
     * the getters throw after the end as well as before the start.
     */
    private boolean started;
    // 1 = keys, 2 = values, otherwise entries
    private int mode;

    HashtableEnumerator(NetHashtable owner, int mode) {
      this.owner = owner;
      this.index = owner.buckets.length;
      this.expectedVersion = owner.version;
      this.started = false;
      this.mode = mode;
    }

    /** @inheritDoc */
    @Override
    public final KeyValueEntry getEntry() {
      // Builds a fresh entry each time from the cached key and value, so it reflects the slot as
      // it was when hasNext stepped onto it.
      if (!started) {
        throw new InvalidStateException("Enumeration has either not started or has already finished");
      }
      return new KeyValueEntry(key, value);
    }

    /** @inheritDoc */
    @Override
    public final Object getKey() {
      if (!started) {
        throw new InvalidStateException("Enumeration has not started. Call HasNext");
      }
      return key;
    }

    /** @inheritDoc */
    @Override
    public final Object getValue() {
      if (!started) {
        throw new InvalidStateException("Enumeration has either not started or has already finished");
      }
      return value;
    }

    /** @inheritDoc */
    @Override
    public final boolean hasNext() {
      // The version is checked only when advancing, so a change made between hasNext and next is
      // seen on the following hasNext.
      if (expectedVersion != owner.version) {
        throw new InvalidStateException("Collection was modified; enumeration operation may not execute");
      }
      boolean gotKey = false;
      while (index > 0) {
        // Skips empty slots (null key) and removed slots (key is the bucket array), stopping at
        // the first live entry below index.
        if (null != owner.buckets[--index].key && owner.buckets[index].key != owner.buckets) {
          key = owner.buckets[index].key;
          value = owner.buckets[index].value;
          gotKey = true;
          break;
        }
      }
      // Stores and returns the result together: after the last entry both are false.
      return started = gotKey;
    }

    /** @inheritDoc */
    @Override
    public final Object next() {
      if (!started) {
        throw new InvalidStateException("Enumeration has either not started or has already finished");
      }
      // next never advances; it only returns the current slot's key, value or a new pair according
      // to mode, so each next must follow a hasNext that returned true.
      if (1 == mode) {
        return key;
      }
      if (2 == mode) {
        return value;
      }
      return new KeyValueEntry(key, value);
    }

    /** @inheritDoc */
    @Override
    public final void remove() {
      // Removal through the iterator is not supported; callers must use removeEntry on the table.
      throw new UnsupportedMethodException();
    }

    /** @inheritDoc */
    @Override
    public final void reset() {
      // Resetting is refused after a write, so a reset enumerator cannot mix old and new contents.
      if (expectedVersion != owner.version) {
        throw new InvalidStateException("Collection was modified; enumeration operation may not execute");
      }
      started = false;
      index = owner.buckets.length;
      key = null;
      value = null;
    }
  }

  /**
   * An NetHashtable wrapper whose writes are synchronized on the wrapped table's sync root.
   */
  static final class SynchronizedHashtable extends NetHashtable {
    private NetHashtable target;

    SynchronizedHashtable(NetHashtable target) {
      // Uses the constructor that sets up nothing, so the wrapper holds no buckets of its own and
      // everything below goes to target.
      super((byte) 0);
      this.target = target;
    }

    /** @inheritDoc */
    @Override
    public final void add(Object key, Object value) {
      // Writes take the target's lock so that they are serialized with other writers that use the
      // same sync root.
      synchronized (target.getSyncRoot()) {
        target.add(key, value);
      }
    }

    /** @inheritDoc */
    @Override
    public final Object getSyncRoot() {
      return target.getSyncRoot();
    }

    /** @inheritDoc */
    @Override
    public final void set(Object key, Object value) {
      synchronized (target.getSyncRoot()) {
        target.set(key, value);
      }
    }

    /** @inheritDoc */
    @Override
    public final void copyTo(SystemArray array, int i) {
      synchronized (target.getSyncRoot()) {
        target.copyTo(array, i);
      }
    }

    /** @inheritDoc */
    @Override
    public final Object lookup(Object key) {
      // Not locked: the target's lookup already retries when it sees a write in progress or a
      // version change.
      return target.lookup(key);
    }

    /** @inheritDoc */
    @Override
    public final void clear() {
      synchronized (target.getSyncRoot()) {
        target.clear();
      }
    }

    /** A synchronized wrapper around a copy of the target. */
    @Override
    public final Object cloneArray() {
      synchronized (target.getSyncRoot()) {
        return synchronize((NetHashtable) target.cloneArray());
      }
    }

    /** @inheritDoc */
    @Override
    public final boolean contains(Object key) {
      // Not locked; goes through containsKey on the target.
      return target.contains(key);
    }

    /** @inheritDoc */
    @Override
    public final boolean containsKey(Object key) {
      return target.containsKey(key);
    }

    /** @inheritDoc */
    @Override
    public final boolean containsValue(Object value) {
      synchronized (target.getSyncRoot()) {
        return target.containsValue(value);
      }
    }

    /** @inheritDoc */
    @Override
    public final ICollection getKeys() {
      synchronized (target.getSyncRoot()) {
        return target.getKeys();
      }
    }

    /** @inheritDoc */
    @Override
    public final IDictionaryEntry iterator_2() {
      // Hands out the target's own enumerator, which checks the target's version and not any lock.
      return target.iterator_2();
    }

    /** @inheritDoc */
    @Override
    final KeyValuePair[] entries() {
      return target.entries();
    }

    /** @inheritDoc */
    @Override
    public final ICollection getValues() {
      synchronized (target.getSyncRoot()) {
        return target.getValues();
      }
    }

    /** @inheritDoc */
    @Override
    public final int size() {
      return target.size();
    }

    /** @inheritDoc */
    @Override
    public final void removeEntry(Object key) {
      synchronized (target.getSyncRoot()) {
        target.removeEntry(key);
      }
    }

    /** @inheritDoc */
    @Override
    public final Iterator iterator() {
      // Same object as iterator_2(), so Iterator and the dictionary-style accessors share one
      // position.
      return iterator_2();
    }
  }

  private static final StringIndex FIELD_NAMES = new StringIndex
      ("LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");

  /**
   * Scales the requested load factor; with loadFactor 1.0 the table grows once entries reach 72%
   * of the slots.
   */
  private static final float LOAD_FACTOR_ADJUSTMENT = 0.72f;
  // the hash provider
  private IEqualityComparer hashProvider;

  // The table to store the data
  private NetHashtable.Bucket[] buckets;



  // The total number of entries in the hash table.
  private int count;

  // Entry count at which the table grows.
  private int threshold;

  // Number of slots marked as collided.
  private int collisions;

  // The load factor scaled by LOAD_FACTOR_ADJUSTMENT.
  private float hashFactor;

  // Set while a write is in progress.
  private volatile boolean writing;

  // Incremented on every modification; readers use it to detect concurrent writes.
  private volatile int version;

  /**
   * Created on first use and then reused; the same view object is returned on every later call.
   */
  private ICollection keysView;

  private ICollection valuesView;

  // Lock used by clients of this object.
  private Object syncRoot = new Object();

  /**
   * Initializes the Hashtable.
   */
  public NetHashtable() {
    // Smallest table: size 0 and load factor 1.0 lead to 11 slots with a threshold of 7.
    this(0, 1.0f);
  }

  /**
   * Leaves every field at its default (buckets null, threshold 0); only the wrapper uses this, and
   * it never touches its own table.
   */
  NetHashtable(byte wrapper) {
  }

  /**
   * Initializes the hash table using the parameters provided. The capacity is rounded up to a prime,
   * and is at least 11.
   *
   * @param hashSize The estimated maximum size of the collection.
   * @param loadFactor The sensitivity of the Dictionary for growing (Between 0.1 and 1.0).
   *
   * @throws ArgumentOutOfRangeException if hashSize is negative or loadFactor is outside 0.1 to 1.0.
   * @throws OutOfRangeException if the resulting capacity is too large.
   */
  public NetHashtable(int hashSize, float loadFactor) {
    if (hashSize < 0) {
      throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
    }
    // NaN fails both range comparisons, so it needs its own check to be rejected.
    if (loadFactor < 0.1f || loadFactor > 1.0f || Float.isNaN(loadFactor)) {
      throw new ArgumentOutOfRangeException("loadFactor", StringHelper.formatMessage("Load factor needs to be between {0} and {1}", 0.1, 1.0));
    }

    // All growth limits use this product rather than loadFactor itself.
    this.hashFactor = LOAD_FACTOR_ADJUSTMENT * loadFactor;

    // Number of slots needed so that hashSize entries stay under the threshold; for example,
    // hashSize 100 with factor 0.72 gives about 138.9.
    double actual = hashSize / hashFactor;
    if (actual > Integer.MAX_VALUE) {
      throw new OutOfRangeException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
    }

    // Estimates above 11 go through CharStringTree.getPrime; anything smaller, including 0, uses
    // 11 slots.
    int ti = (actual > 11.0) ? PrimeFinder.getPrime((int) actual) : 11;

    this.buckets = createBuckets(ti);
    // With 11 slots and factor 0.72 this is (int)7.92 = 7, so the eighth insert triggers growth.
    this.threshold = (int) (hashFactor * ti);
    this.writing = false;
  }

  /**
   * Initializes the hash table using the parameters provided.
   *
   * @param hashSize The estimated maximum size of the collection.
   * @param loadFactor The sensitivity of the Dictionary for growing (Between 0.1 and 1.0).
   * @param hcp The hash code provider, or null.
   * @param comparer The comparer, or null.
   *
   * @throws ArgumentOutOfRangeException if hashSize is negative or loadFactor is outside 0.1 to 1.0.
   */
  @Deprecated
  public NetHashtable(int hashSize, float loadFactor, HashProvider hcp, Comparator comparer) {
    this(hashSize, loadFactor);
    // The adapter is built only when at least one of the two is supplied; otherwise hashCode and
    // equals are used.
    hashProvider = (hcp == null && comparer == null) ? null : new ComparerAdapter(comparer, hcp);
  }

  /**
   * Initializes the hash table using the parameters provided
   *
   * @param hashSize The estimated maximum size of the collection.
   * @param loadFactor The sensitivity of the Dictionary for growing (Between 0.1 and 1.0).
   * @param hcp The equality comparer, or null to use equals() and hashCode().
   *
   * @throws ArgumentOutOfRangeException if hashSize is negative or loadFactor is outside 0.1 to 1.0.
   */
  public NetHashtable(int hashSize, float loadFactor, IEqualityComparer hcp) {
    this(hashSize, loadFactor);
    // A null comparer here also means hashCode and equals are used.
    hashProvider = hcp;
  }

  /**
   * Initializes the hash table using the parameters provided.
   *
   * @param hashSize The estimated maximum size of the collection.
   * @param hcp The hash code provider, or null.
   * @param comparer The comparer, or null.
   *
   * @throws ArgumentOutOfRangeException if hashSize is negative.
   */
  @Deprecated
  public NetHashtable(int hashSize, HashProvider hcp, Comparator comparer) {
    this(hashSize, 1.0f, hcp, comparer);
  }

  /**
   * Initializes the hash table using the parameters provided
   *
   * @param hashSize The estimated maximum size of the collection.
   * @param hcp The equality comparer, or null to use equals() and hashCode().
   *
   * @throws ArgumentOutOfRangeException if hashSize is negative.
   */
  public NetHashtable(int hashSize, IEqualityComparer hcp) {
    this(hashSize, 1.0f, hcp);
  }

  /**
   * Initializes the hash table using the parameters provided.
   *
   * @param hcp The hash code provider, or null.
   * @param comparer The comparer, or null.
   */
  @Deprecated
  public NetHashtable(HashProvider hcp, Comparator comparer) {
    this(0, 1.0f, hcp, comparer);
  }

  /**
   * Initializes the hash table with the entries of the given dictionary.
   *
   * @param d The source dictionary.
   * @param loadFactor The sensitivity of the Dictionary for growing (Between 0.1 and 1.0).
   * @param hcp The hash code provider, or null.
   * @param comparer The comparer, or null.
   *
   * @throws NullArgumentException d is null.
   * @throws ArgumentOutOfRangeException loadFactor is outside 0.1 to 1.0.
   * @throws OutOfRangeException d contains duplicate keys.
   */
  @Deprecated
  public NetHashtable(ObjectMap d, float loadFactor, HashProvider hcp, Comparator comparer) {
    // The size is read before the null check because the delegating constructor call has to come
    // first; a null d becomes 0 here and then throws just below.
    this((null != d) ? d.size() : 0, loadFactor, hcp, comparer);
    if (null == d) {
      throw new NullArgumentException("d", "Dictionary cannot be null");
    }

    // Goes through add, so a duplicate key in d throws OutOfRangeException partway through filling
    // the table.
    for (IDictionaryEntry e = d.iterator_2(); e.hasNext(); ) {
      add(e.getKey(), e.getValue());
    }
  }

  /**
   * Initializes the hash table with the entries of the given dictionary.
   *
   * @param d The source dictionary.
   * @param hcp The hash code provider, or null.
   * @param comparer The comparer, or null.
   *
   * @throws NullArgumentException d is null.
   * @throws OutOfRangeException d contains duplicate keys.
   */
  @Deprecated
  public NetHashtable(ObjectMap d, HashProvider hcp, Comparator comparer) {
    this(d, 1.0f, hcp, comparer);
  }

  // Computes the key's non-negative hash and the double-hashing step for a table of the given length.
  private long hashAndProbe(Object obj, int length, long[] hashv, long[] probe) {
    // Clears the sign bit so the stored hash never collides with the collision marker bit.
    long r = (hashCodeOf(obj)) & 0x7FFFFFFF;
    hashv[0] = r;
    // Step is 1 to length-1 and never 0; for hash 1000 in 11 slots the step is ((1000>>5)+1)%10+1
    // = 3, so the probe visits 10, 2, 5, and so on.
    probe[0] = (((r & 0xFFFFFFFFL) >> 5) + 1L) % (length - 1) + 1L;
    return r;
  }

  /**
   * Returns a Hashtable wrapper whose writes are synchronized.
   *
   * @return The synchronized Hashtable.
   * @throws NullArgumentException table is null.
   */
  public static NetHashtable synchronize(NetHashtable table) {
    // The wrapper shares the given table; writes made directly to that table are still visible
    // through it.
    if (null == table) {
      throw new NullArgumentException("table");
    }
    return new SynchronizedHashtable(table);
  }

  private void incrementVersion() {
    // Only compared for equality, so wrapping past Integer.MAX_VALUE still shows up as a change to
    // readers.
    version++;
  }

  private static Bucket[] createBuckets(int hashSize) {
    // Every slot gets its own Bucket up front, so probing code never has to test for a null slot
    // object.
    NetHashtable.Bucket[] table = new NetHashtable.Bucket[hashSize];
    for (int i = 0; i < hashSize; i++) {
      table[i] = new NetHashtable.Bucket();
    }
    return table;
  }

  private void rehash(int newSize) {
    // Collision bits are rebuilt from scratch below, so the count starts over.
    collisions = 0;
    NetHashtable.Bucket[] table = createBuckets(newSize);
    for (int i = 0; i < buckets.length; i++) {
      // Reads from a copy of the old slot; the old array stays unchanged until the swap below.
      NetHashtable.Bucket bucket = buckets[i].duplicate();
      Object key = bucket.key;

      // Compares against the old array, which is still in buckets here, so removed slots of the
      // old table are dropped and the new table starts with no removal markers.
      if (null != key && key != buckets) {
        Object data = bucket.value;
        // Removes the old collision bit; the new table's bits come only from probes made during
        // this rehash.
        int hash = bucket.hash & 0x7FFFFFFF;

        int seed = (int) (hash & 0xFFFFFFFFL);
        // Same step formula as hashAndProbe, but against the new length, so entries are found by
        // later lookups.
        long incr = (((seed & 0xFFFFFFFFL) >> 5) + 1L) % (table.length - 1L) + 1L;
        int bucketNumber = (int) ((seed & 0xFFFFFFFFL) % table.length);
        while (null != table[bucketNumber].key && table[bucketNumber].key != buckets) {
          // Every occupied slot passed on the way gets the collision bit, so lookups keep probing
          // past it.
          if (table[bucketNumber].hash >= 0) {
            table[bucketNumber].hash |= 0x80000000;
            collisions++;
          }
          bucketNumber = (int) ((bucketNumber + (incr & 0xFFFFFFFFL)) % table.length);
        }

        table[bucketNumber].value = data;
        table[bucketNumber].key = key;
        // OR keeps a collision bit that an earlier entry in this loop may already have set on this
        // slot.
        table[bucketNumber].hash |= hash;
      }
    }

    // The swap is the only step readers could observe, so only it sits inside the writing/version
    // bracket.
    writing = true;
    buckets = table;
    threshold = (int) (hashFactor * newSize);
    incrementVersion();
    writing = false;
  }

  private void insert(Object key, Object value, boolean add) {
    if (null == key) {
      throw new NullArgumentException("key", "Key cannot be null");
    }
    // Grows before probing, so there is always a free slot; for example, with 11 slots and a
    // threshold of 7, the eighth insert rehashes to getPrime(22).
    if (count >= threshold) {
      int newSize = PrimeFinder.getPrime(buckets.length << 1);
      rehash(newSize);
    } else if (collisions > threshold && count > 100) {
      rehash(buckets.length);
    }
    long[] hashCode = new long[1];
    long[] probe = new long[1];
    long hash = hashAndProbe(key, buckets.length, hashCode, probe);

    long seed = hashCode[0];
    long incr = probe[0];
    // Start slot is hash mod length; for hash 1000 and 11 slots that is 10.
    int bucketNumber = (int) (((seed & 0xFFFFFFFFL) % buckets.length));

    // Remembers the first removed slot that can be reused
    // while probing for an open spot.
    int openIndex = -1;

    // Limits the probe to one visit per slot; with a step between 1 and length-1 this covers each
    // slot when the length is prime.
    int steps = 0;

    do {
      // Remembers the first removed slot that sits on a collision chain; the new entry goes there
      // unless the key turns up later in the chain.
      if (openIndex == -1 && buckets[bucketNumber].key == buckets && buckets[bucketNumber].hash < 0) {
        openIndex = bucketNumber;
      }

      // An empty slot ends the chain: the key is not present further on.
      if (null == buckets[bucketNumber].key) {
        break;
      } else if (buckets[bucketNumber].key == buckets && (buckets[bucketNumber].hash & 0x80000000L) == 0) {
        break;
      } else if (((buckets[bucketNumber].hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL)) && keysEqual(buckets[bucketNumber].key, key)) {
        if (add) {
          // add refuses to replace; set falls through to overwrite the value in place.
          throw new OutOfRangeException(StringHelper.formatMessage("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", buckets[bucketNumber].key, key));
        }
        // Replacing a value changes neither count nor collision bits, but still bumps the version
        // so readers and enumerators see it.
        writing = true;
        buckets[bucketNumber].value = value;
        incrementVersion();
        writing = false;
        return;
      }
      // Once a reusable slot is known, later slots are not marked, because the key will be placed
      // before them in the chain.
      if (openIndex == -1 && buckets[bucketNumber].hash >= 0) {
        buckets[bucketNumber].hash |= 0x80000000;
        collisions++;
      }
      // Works modulo the length; with start 10, step 3 and 11 slots the next slot is 2.
      bucketNumber = (int) ((bucketNumber + (incr & 0xFFFFFFFFL)) % buckets.length);
      steps++;
    }
    while (steps < buckets.length);

    // Prefer the first reusable slot found while probing.
    if (openIndex != -1) {
      // Reusing the earlier removed slot keeps the chain short; the probe above has already
      // checked that the key is not stored further on.
      bucketNumber = openIndex;
    }

    // Only reached when the whole table was probed with no empty or reusable slot, which the
    // growth check above is meant to prevent.
    if (openIndex == -1 && steps >= buckets.length) {
      throw new InvalidStateException("Hashtable insert failed. Load factor too high.");
    } else {

      writing = true;
      buckets[bucketNumber].value = value;
      buckets[bucketNumber].key = key;
      // OR keeps any collision bit already on the slot, so chains through it stay intact after
      // reuse.
      buckets[bucketNumber].hash |= (int) hash;
      count++;
      incrementVersion();
      writing = false;
    }

  }

  /**
   * Compares two keys using the configured comparer, or equals() otherwise.
   * The removed-slot marker never matches.
   */
  protected boolean keysEqual(Object first, Object second) {
    // The removal marker is the bucket array itself, so a removed slot never matches a real key.
    if (ObjectHelper.referenceEquals(buckets, first)) {
      return false;
    }
    if (null != hashProvider) {
      return hashProvider.isEqual(first, second);
    }
    // Uses the stored key's equals; null stored keys never match.
    return (null != first) && (first.equals(second));
  }

  /**
   * Adds a new element to the NetHashtable. If the key is already in the collection, an OutOfRangeException is thrown.
   * To replace an existing value, use set.
   *
   * @param key The key of the element.
   * @param value The object to add.
   *
   * @throws NullArgumentException key is null.
   * @throws OutOfRangeException There is already a value for the given key.
   */
  @Override
  public void add(Object key, Object value) {
    // Throws on an existing key instead of replacing its value.
    insert(key, value, true);
  }

  /**
   * Gets the object used to synchronize writers.
   *
   * @return The object for synchronizing the code.
   */
  @Override
  public Object getSyncRoot() {
    return syncRoot;
  }

  /**
   * Associates a value with the given key, replacing any existing value.
   *
   * @param key the object used to look up the specified value.
   * @param value the value to associate with key
   */
  public void set(Object key, Object value) {
    // Replaces the value of an existing key or adds a new entry; it does not throw for duplicates.
    insert(key, value, false);
  }

  @Override
  public void copyTo(SystemArray array, int arrayIndex) {
    // Checks run in this order: null array, rank, negative index, then room for count items.
    if (null == array) {
      throw new NullArgumentException("array", "Array cannot be null");
    }
    if (array.getRank() != 1) {
      throw new OutOfRangeException("Only single dimensional arrays are supported for the requested action");
    }
    if (arrayIndex < 0) {
      throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
    }
    // For example, an array of length 10 at index 4 has room for 6, so a table with 7 entries is
    // rejected.
    if (array.getTotalLength() - arrayIndex < count) {
      throw new OutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
    }

    // Keeps the array reference in a local so a concurrent rehash cannot swap arrays midway
    // through the loop.
    Bucket[] table = buckets;
    for (int i = table.length; --i >= 0; ) {
      Object key = table[i].key;
      if (null != key && key != buckets) {
        // Entries are written in slot order from the highest slot down, each as a copy of a fresh
        // KeyValueEntry.
        array.setChecked(new KeyValueEntry(key, table[i].value).copy(), arrayIndex);
        arrayIndex++;
      }
    }
  }

  /**
   * Returns the value associated with the given key.
   *
   * @param key The key needed to locate the value desired.
   * @return The object (or null) associated with the given key.
   */
  @Override
  /** Stores value under key, replacing any value already there. */
  public final void put2(Object key, Object value) {
    set(key, value);
  }

  /** The value stored under key, or null. */
  public final Object get3(Object key) {
    return lookup(key);
  }

  public final Object getItem(Object key) {
    return lookup(key);
  }

  public final Object get_Item(Object key) {
    return lookup(key);
  }

  public Object lookup(Object key) {
    // Reused scratch slot that the retry loop copies each bucket into.
    Bucket bucket = new Bucket();
    if (null == key) {
      throw new NullArgumentException("key", "Key cannot be null");
    }

    // Reads one array reference for the whole probe, so a concurrent rehash does not swap arrays
    // mid-loop.
    Bucket[] table = buckets;

    long[] hashCode = new long[1];
    long[] probe = new long[1];
    long hash = hashAndProbe(key, table.length, hashCode, probe);

    long seed = hashCode[0];
    long incr = probe[0];
    int bucketNumber = (int) (((seed & 0xFFFFFFFFL) % table.length));

    int steps = 0;
    int v;
    do {
      // Counts retries for this slot only; it restarts at each probe step.
      int pauseCount = 0;
      // Re-read the slot until no write happened while copying it.
      do {
        // Version is read before the copy, so a write that starts or ends during the copy makes
        // the condition below retry.
        v = version;
        table[bucketNumber].copyTo(bucket);
        pauseCount++;
        if (pauseCount % 8 == 0) {
          // Every eighth retry yields for a millisecond so a long write can finish.
          ManagedThread.sleep(1);
        }
      }
      while (writing || v != version);
      // An empty slot ends the chain: the key is absent.
      if (null == bucket.key) {
        return null;
      } else if (((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL)) && keysEqual(bucket.key, key)) {
        return bucket.value;
      }
      // Moves to the next slot; the loop continues only while the slot just read has the collision
      // bit, because only then can the key sit further along.
      bucketNumber = (int) ((bucketNumber + (incr & 0xFFFFFFFFL)) % table.length);

    }
    while (bucket.hash < 0 && ++steps < table.length);
    // Also reached after probing every slot without a match.
    return null;
  }

  /**
   * Removes all entries.
   */
  @Override
  public void clear() {
    // An empty table is left as is, so the version does not change and open enumerators stay
    // valid.
    if (0 == count) {
      return;
    }
    writing = true;
    for (int i = 0; i < buckets.length; i++) {
      // Zeroing the hash also clears collision bits, which is why collisions is reset below.
      buckets[i].hash = 0;
      buckets[i].key = null;
      buckets[i].value = null;
    }
    count = 0;
    collisions = 0;
    incrementVersion();
    writing = false;
  }

  /**
   * The copy has its own buckets holding the same keys and values, and its own lock and views. A
   * removed slot is marked with the table itself, so the copy's removed slots point at its own
   * table.
   */
  @Override
  public Object cloneArray() {
    NetHashtable copy;
    try {
      copy = (NetHashtable) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    copy.buckets = createBuckets(buckets.length);
    for (int i = 0; i < buckets.length; i++) {
      buckets[i].copyTo(copy.buckets[i]);
      if (buckets[i].key == buckets) {
        copy.buckets[i].key = copy.buckets;
      }
    }
    copy.keysView = null;
    copy.valuesView = null;
    copy.syncRoot = new Object();
    return copy;
  }

  /**
   * Returns true if the NetHashtable contains the given key.
   *
   * @param key The key of the value to search for.
   * @return If the key exists, true; otherwise false.
   */
  @Override
  public boolean contains(Object key) {
    // Same test as containsKey; contains checks keys, not values.
    return containsKey(key);
  }

  /**
   * Returns true if the NetHashtable contains the given key.
   *
   * @param key The key of the value to search for.
   * @return If the key exists, true; otherwise false.
   */
  @Override
  public boolean containsKey(Object key) {
    // Same probe as lookup, but each slot is copied once without the retry loop.
    NetHashtable.Bucket bucket = new NetHashtable.Bucket();
    if (null == key) {
      throw new NullArgumentException("key", "Key cannot be null");
    }

    NetHashtable.Bucket[] table = buckets;

    long[] hashCode = new long[1];
    long[] probe = new long[1];
    long hash = hashAndProbe(key, table.length, hashCode, probe);

    long seed = hashCode[0];
    long incr = probe[0];
    int bucketNumber = (int) ((seed & 0xFFFFFFFFL) % table.length);
    int steps = 0;
    do {
      // A single copy with no version check, so a concurrent write can give a mixed read.
      table[bucketNumber].copyTo(bucket);
      if (null == bucket.key) {
        return false;
      } else if (((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL)) && keysEqual(bucket.key, key)) {
        return true;
      }
      bucketNumber = (int) ((bucketNumber + (incr & 0xFFFFFFFFL)) % table.length);
    }
    while (bucket.hash < 0 && ++steps < table.length);
    return false;
  }

  /**
   * Returns true if this NetHashtable has a mapping for one or more keys to the specified value.
   * Note: this method performs a linear search(O(N)) through the Hashtable for the specified value.
   *
   * @param value The value to check for.
   * @return if value exists in the NetHashtable, true; otherwise false.
   */
  @Override
  public boolean containsValue(Object value) {
    // A null value counts only for a live key, because empty and removed slots also hold null
    // values.
    if (null == value) {
      for (int i = buckets.length; --i >= 0; ) {
        if (null != buckets[i].key && buckets[i].key != buckets && null == buckets[i].value) {
          return true;
        }
      }
    } else {
      // Empty and removed slots hold null and are skipped by the null check; equality uses the
      // stored value's equals.
      for (int i = buckets.length; --i >= 0; ) {
        Object val = buckets[i].value;
        if (null != val && val.equals(value)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public Set entrySet() {
    // A snapshot taken now; later changes to the table do not appear in the returned set.
    KeyValuePair[] entries = entries();

    int len = entries.length;
    Map.Entry[] pairs = new Map.Entry[len];
    for (int i = 0; i < len; i++) {
      pairs[i] = new AbstractMap.SimpleEntry<>(entries[i].getKey(), entries[i].getValue());
    }
    // Wrapped read-only; all mutators of the result throw.
    return new ReadOnlyCollection(SystemArray.wrapVector(pairs));
  }

  @Override
  public Object get(Object key) {
    // Map-style alias; null means either absent or a stored null.
    return lookup(key);
  }

  /**
   * Gets a live view of the keys.
   *
   * @return The keys.
   */
  public ICollection getKeys() {
    // Live view: its size and contents follow the table.
    return null != keysView ? keysView : (keysView = new KeyCollection(this));
  }

  /**
   * Returns true if the NetHashtable is empty.
   *
   * @return true if the NetHashtable is empty.
   */
  @Override
  public boolean isEmpty() {
    // Goes by size(), not by scanning the slots.
    return size() == 0;
  }

  /**
   * Returns an enumerator over the entries of the Hashtable.
   *
   * @return The enumerator.
   */
  @Override
  public IDictionaryEntry iterator_2() {
    // Mode 3 makes next() return KeyValueEntry pairs.
    return new NetHashtable.HashtableEnumerator(this, 3);
  }

  @Override
  public Iterator iterator() {
    return iterator_2();
  }

  /**
   * Returns a read-only snapshot of the keys.
   */
  @Override
  public Set keySet() {
    // Sized from size() at this moment; copyTo on the key view rejects it if the table grew in
    // between.
    SystemArray foo = SystemArray.wrapVector(new Object[size()]);
    getKeys().copyTo(foo, 0);
    return new ReadOnlyCollection(foo);
  }

  /**
   * Same rule as ComparerAdapter.hash: the provider takes priority over the object's own hashCode.
   */
  protected int hashCodeOf(Object obj) {
    if (null != hashProvider) {
      return hashProvider.hash(obj);
    }
    return obj.hashCode();
  }

  /**
   * No bounds checks here; KeyCollection.copyTo validates the array first.
   */
  final void copyKeysTo(SystemArray array, int index) {
    for (int i = buckets.length; --i >= 0; ) {
      Object key = buckets[i].key;
      if (null != key && key != buckets) {
        array.setChecked(key, index);
        index++;
      }
    }
  }

  KeyValuePair[] entries() {
    // Sized by count, which must equal the number of live slots or the writes below go out of
    // bounds.
    KeyValuePair[] array = new KeyValuePair[count];
    int index = 0;

    for (int i = buckets.length; --i >= 0; ) {
      Object key = buckets[i].key;
      if (null != key && key != buckets) {
        array[index++] = new KeyValuePair(key, buckets[i].value);
      }
    }
    return array;
  }

  /**
   * Visits slots in the same order as copyKeysTo, so keys and values copied separately line up by
   * position.
   */
  final void copyValuesTo(SystemArray array, int index) {
    for (int i = buckets.length; --i >= 0; ) {
      Object key = buckets[i].key;
      if (null != key && key != buckets) {
        array.setChecked(buckets[i].value, index);
        index++;
      }
    }
  }

  /**
   * Gets a live view of the values.
   *
   * @return The values.
   */
  public ICollection getValues() {
    // Live view, cached after first use like the key view.
    return null != valuesView ? valuesView : (valuesView = new ValueCollection(this));
  }

  @Override
  public Object put(Object key, Object value) {
    // Two steps: reads the old value, then sets; returns null for a new key as well as for a
    // stored null.
    Object oldValue = lookup(key);
    set(key, value);
    return oldValue;
  }

  @Override
  public void putAll(Map map) {
    // Goes through put one key at a time, so a null key in map throws after the earlier keys are
    // added.
    for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
      Object key = i.next();
      put(key, map.get(key));
    }
  }

  @Override
  public Object remove(Object o) {
    // Absent keys leave the table unchanged and return null.
    Object oldValue = lookup(o);
    removeEntry(o);
    return oldValue;
  }

  @Override
  public int size() {
    // Counts live entries only; removed markers are not included.
    return count;
  }

  /**
   * Returns a read-only snapshot of the values.
   */
  @Override
  public Collection values() {
    // Snapshot of the values taken through the value view; sized from size() at this moment.
    SystemArray foo = SystemArray.wrapVector(new Object[size()]);
    getValues().copyTo(foo, 0);
    return new ReadOnlyCollection(foo);
  }

  /**
   * Live view of the values that holds no copy of its own, only the owning table.
   */
  static final class ValueCollection implements ICollection, ResettableIterable {
    private NetHashtable table;

    ValueCollection(NetHashtable table) {
      this.table = table;
    }

    /** @inheritDoc */
    @Override
    public final Object getSyncRoot() {
      return table.getSyncRoot();
    }

    /** @inheritDoc */
    @Override
    public final void copyTo(SystemArray dest, int index) {
      // Same checks and order as NetHashtable.copyTo, measured against the table's current size.
      if (null == dest) {
        throw new NullArgumentException("array", "Array cannot be null");
      }

      if (dest.getRank() != 1) {
        throw new OutOfRangeException("Only single dimensional arrays are supported for the requested action");
      }

      if (index < 0) {
        throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
      }

      if (dest.getTotalLength() - index < table.size()) {
        throw new OutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
      }

      table.copyValuesTo(dest, index);
    }

    /** @inheritDoc */
    @Override
    public final ResettableIterator iterator_2() {
      // Mode 2 makes next() return values.
      return new HashtableEnumerator(table, 2);
    }

    /** @inheritDoc */
    @Override
    public final Iterator iterator() {
      return iterator_2();
    }

    /** @inheritDoc */
    @Override
    public final int size() {
      return table.size();
    }
  }

  /**
   * Live view of the keys, built the same way as ValueCollection.
   */
  static final class KeyCollection implements ICollection, ResettableIterable {
    private NetHashtable table;

    KeyCollection(NetHashtable table) {
      this.table = table;
    }

    /** @inheritDoc */
    @Override
    public final Object getSyncRoot() {
      return table.getSyncRoot();
    }

    /** @inheritDoc */
    @Override
    public final void copyTo(SystemArray dest, int index) {
      if (null == dest) {
        throw new NullArgumentException("array", "Array cannot be null");
      }

      if (dest.getRank() != 1) {
        throw new OutOfRangeException("Only single dimensional arrays are supported for the requested action");
      }

      if (index < 0) {
        throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
      }

      if (dest.getTotalLength() - index < table.size()) {
        throw new OutOfRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
      }

      // Writes keys in slot order from the highest slot down.
      table.copyKeysTo(dest, index);
    }

    /** @inheritDoc */
    @Override
    public final ResettableIterator iterator_2() {
      // Mode 1 makes next() return keys.
      return new HashtableEnumerator(table, 1);
    }

    /** @inheritDoc */
    @Override
    public final Iterator iterator() {
      return iterator_2();
    }

    /** @inheritDoc */
    @Override
    public final int size() {
      return table.size();
    }
  }

  /**
   * Removes the key and value associated with the given key.
   *
   * @param key The key of the key and value to remove.
   */
  public void removeEntry(Object key) {
    // Scratch copy of each probed slot, used for the comparisons below.
    Bucket bucket = new Bucket();
    if (null == key) {
      throw new NullArgumentException("key", "Key cannot be null");
    }

    long[] hashCode = new long[1];
    long[] probe = new long[1];
    long hash = hashAndProbe(key, buckets.length, hashCode, probe);

    long seed = hashCode[0];
    long incr = probe[0];
    // Start slot and step match insert and lookup, so removal probes the same chain the key was
    // placed on.
    int bucketNumber = (int) ((seed & 0xFFFFFFFFL) % (buckets.length));

    int steps = 0;
    do {
      buckets[bucketNumber].copyTo(bucket);
      // Empty slots and removed markers fail keysEqual, so only a live key with the same hash is
      // removed.
      if (((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL)) && keysEqual(bucket.key, key)) {
        writing = true;
        // keep only the collision marker
        buckets[bucketNumber].hash &= ~0x7FFFFFFFL;
        // A collided slot becomes a marker so that lookups keep probing past it; a slot with no
        // collision bit is emptied outright.
        if (buckets[bucketNumber].hash != 0) {
          buckets[bucketNumber].key = buckets;
        } else {
          buckets[bucketNumber].key = null;
        }
        buckets[bucketNumber].value = null;
        // collisions is left as is, because the slot's collision bit remains.
        count--;
        incrementVersion();
        writing = false;
        return;
      }
      // Stops at the first slot without the collision bit; an absent key makes no change.
      bucketNumber = (int) ((bucketNumber + (incr & 0xFFFFFFFFL)) % buckets.length);

    }
    while (bucket.hash < 0 && ++steps < buckets.length);
  }

  /**
   * Inner class over a fixed SystemArray snapshot; it reads nothing from the table after it is
   * built.
   */
  final class ReadOnlyCollection implements Set {
    private SystemArray collection;

    ReadOnlyCollection(SystemArray collection) {
      this.collection = collection;

    }

    @Override
    public final boolean add(Object o) {
      // Every mutator throws, so the snapshot never changes.
      throw new UnsupportedMethodException("Collection is read only");
    }

    @Override
    public final boolean addAll(Collection collection) {
      throw new UnsupportedMethodException("Collection is read only");
    }

    @Override
    public final void clear() {
      throw new UnsupportedMethodException("Collection is read only");
    }

    @Override
    public final boolean contains(Object o) {
      // Membership is decided by the wrapped array's contains.
      return collection.contains(o);
    }

    @Override
    public final boolean containsAll(Collection collection) {
      // Stops at the first element that is missing; an empty argument gives true.
      for (Iterator i = collection.iterator(); i.hasNext(); ) {
        if (!contains(i.next())) {
          return false;
        }
      }
      return true;
    }

    @Override
    public final boolean isEmpty() {
      return collection.size() == 0;
    }

    @Override
    public final Iterator iterator() {
      // Iteration comes from the wrapped array's enumerator.
      return collection.iterator_2();
    }

    @Override
    public final boolean remove(Object o) {
      throw new UnsupportedMethodException("Collection is read only");
    }

    @Override
    public final boolean removeAll(Collection collection) {
      throw new UnsupportedMethodException("Collection is read only");
    }


    @Override
    public final boolean retainAll(Collection collection) {
      throw new UnsupportedMethodException("Collection is read only");
    }


    @Override
    public final int size() {
      return collection.size();
    }

    @Override
    public final Object[] toArray() {
      // Always a new array sized to the snapshot.
      Object[] proxy = new Object[size()];
      SystemArray array = SystemArray.wrapVector(proxy);
      collection.copyTo(array, 0);
      return proxy;
    }

    @Override
    public final Object[] toArray(Object[] objects) {
      // An array shorter than size() is replaced by a new one of the same type and exactly size();
      // otherwise the given array is filled from index 0 and returned.
      if (objects.length < size()) {
        objects = java.util.Arrays.copyOf(objects, size());
      }
      SystemArray array = SystemArray.wrapVector(objects);
      collection.copyTo(array, 0);
      return objects;
    }
  }
}
