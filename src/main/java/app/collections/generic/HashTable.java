/*
 * Keeps key/value pairs in parallel keys and values arrays indexed by slot, with buckets chaining
 * slot numbers through the entries array. Every insert, lookup and removal hashes the key through
 * the comparer, sets the top bit, masks it off again to pick a bucket, and walks that bucket's
 * chain comparing stored hashes before calling isEqual. Freed slots are linked into a free list
 * and reused before nextSlot grows, and resize regrows all arrays once count passes threshold.
 * Each mutation bumps version, which the nested enumerators snapshot and check so that any change
 * to the table invalidates them.
 */
package app.collections.generic;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IDictionaryEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import app.collections.generic.ResettableEnumerable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.ClassLayout;
import app.collect.Ref;
import app.math.PrimeFinder;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Hash table with chained buckets over parallel key and value arrays.
 */
public class HashTable<TKey, TValue>
        implements  IDictionary<TKey, TValue> {

    /**
     * Holds the key for each slot, and values holds the matching value at the same index; resize
     * copies both to the new length, so slot numbers stay valid.
     */
    private Object[] keys;
    // bucket heads hold an entry index plus one; 0 marks an empty bucket
    private int[] buckets;
    /**
     * Holds one Entry per slot, carrying the slot's stored hash and the index of the next slot in
     * its bucket chain, or -1 at the chain's end.
     */
    private Entry[] entries;
    /**
     * Supplies hash and isEqual for every lookup; initialize falls back to the default equality
     * comparer when none is given, so it is never null.
     */
    private IEqualityComparer<TKey> comparer;
    private Object[] values;
    /**
     * Counts live pairs; Add and put raise it before checking threshold, remove2 lowers it, and
     * clear sets it to 0.
     */
    private int count;
    /**
     * Highest count allowed before the next insert triggers resize, set to 90 percent of the
     * bucket count.
     */
    private int threshold;
    /**
     * Head of the chain of freed slots linked through Entry.next, or -1 when no slot has been
     * freed since the last clear or construction.
     */
    private int freeList;
    /**
     * Number of slots ever handed out from the end of the arrays; enumerators scan only slots
     * below it.
     */
    private int nextSlot;
    /**
     * Bumped by Add, put, remove2 and clear, so an enumerator holding an older value fails with
     * "out of sync".
     */
    private int version;

    static {
        new ClassLayout("Version", "Comparer", "HashSize", "KeyValuePairs");
    }

    /**
     * Read-only view over the table's keys that holds the table itself, so its size and
     * enumerators always reflect the table's current contents.
     */
    public static final class KeyCollection<TKey, TValue>
            implements IKeyedCollection<TKey>, ResettableIterable<TKey> {
        public KeyCollection(HashTable<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new NullArgumentException("dictionary");
            }
            this.dictionary = dictionary;
        }

        @Override
        public final KeyEnumerator<TKey, TValue> getEnumerator() {
            return new KeyEnumerator<TKey, TValue>(dictionary);
        }

        @Override
        public final KeyEnumerator<TKey, TValue> typedIterator() {
            return getEnumerator();
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final int size() {
            return dictionary.size();
        }

        private HashTable<TKey, TValue> dictionary;

        /**
         * Wraps a full Enumerator and exposes only the key of its current pair; hasNext advances
         * and next returns the key found by that call.
         */
        public static class KeyEnumerator<TKey, TValue>
                extends Ref<HashTable.KeyCollection.KeyEnumerator>
                implements IDictionaryIterator<TKey> {
            public KeyEnumerator() {
            }


            /**
             * Copies the state of a fresh table enumerator into the field so that this one starts
             * at slot 0 with the table's current version.
             */
            KeyEnumerator(HashTable<TKey, TValue> dictionary) {
                dictionary.newEnumerator().copyTo(enumerator);
            }

            @Override
            public KeyEnumerator copy() {
                KeyEnumerator copy = new KeyEnumerator();
                copyTo(copy);
                return copy;
            }

            public void copyTo(KeyEnumerator other) {
                enumerator.copyTo(other.enumerator);
            }

            @Override
            public Object clone() {
                return copy();
            }

            @Override
            public void dispose() {
                enumerator.dispose();
            }

            @Override
            public boolean equals(Object value) {
                if (ObjectHelper.referenceEquals(null, value)) {
                    return false;
                }
                if (ObjectHelper.referenceEquals(this, value)) {
                    return true;
                }
                if (!(value instanceof HashTable.KeyCollection.KeyEnumerator)) {
                    return false;
                }
                return ObjectHelper.objectEquals(((HashTable.KeyCollection.KeyEnumerator) value).enumerator, enumerator);
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public int hashCode() {
                HashTable.Enumerator<TKey, TValue> en = enumerator;
                return en == null ? 0 : en.hashCode();
            }

            /**
             * Does not advance or check the version; it returns the key captured by the last
             * successful hasNext, so calls must alternate with hasNext.
             */
            @Override
            public TKey next() {
                return enumerator.current.getKey();
            }

            @Override
            public void remove() {
                throw new UnsupportedMethodException();
            }

            @Override
            public void reset() {
                enumerator.reset();
            }

            /**
             * Starts with no table, so hasNext or reset on an instance made by the no-argument
             * constructor fails until copyTo fills it in.
             */
            private HashTable.Enumerator<TKey, TValue> enumerator = new HashTable.Enumerator<TKey, TValue>();

            static {
                new ClassLayout("Version", "Comparer", "HashSize", "KeyValuePairs");
            }
        }
    }

    /**
     * Read-only view over the table's values, built the same way as the key view and sharing its
     * pattern of a wrapped table enumerator.
     */
    public final static class ValueCollection<TKey, TValue>
            implements IKeyedCollection<TValue>, ResettableIterable<TValue> {
        public ValueCollection(HashTable<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new NullArgumentException("dictionary");
            }
            this.dictionary = dictionary;
        }

        @Override
        public final ValueEnumerator<TKey, TValue> getEnumerator() {
            return new ValueEnumerator<TKey, TValue>(dictionary);
        }

        @Override
        public final ValueEnumerator<TKey, TValue> typedIterator() {
            return getEnumerator();
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        private HashTable<TKey, TValue> dictionary;

        /**
         * Wraps a full Enumerator and returns only the value of its current pair; like the key
         * enumerator, hasNext does the advancing.
         */
        public static class ValueEnumerator<TKey, TValue> extends Ref<HashTable.ValueCollection.ValueEnumerator>
                implements IDictionaryIterator<TValue> {
            public ValueEnumerator() {
            }

            ValueEnumerator(HashTable<TKey, TValue> dictionary) {
                dictionary.newEnumerator().copyTo(enumerator);
            }

            @Override
            public ValueEnumerator copy() {
                ValueEnumerator copy = new ValueEnumerator();
                copyTo(copy);
                return copy;
            }

            public void copyTo(ValueEnumerator other) {
                enumerator.copyTo(other.enumerator);
            }

            @Override
            public Object clone() {
                return copy();
            }

            @Override
            public void dispose() {
                enumerator.dispose();
            }

            @Override
            public boolean equals(Object value) {
                if (ObjectHelper.referenceEquals(null, value)) {
                    return false;
                }
                if (ObjectHelper.referenceEquals(this, value)) {
                    return true;
                }
                if (!(value instanceof HashTable.ValueCollection.ValueEnumerator)) {
                    return false;
                }
                return ObjectHelper.objectEquals(((HashTable.ValueCollection.ValueEnumerator) value).enumerator, enumerator);
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public int hashCode() {
                HashTable.Enumerator<TKey, TValue> en = enumerator;
                return en == null ? 0 : en.hashCode();
            }

            @Override
            public TValue next() {
                // Returns the value captured by the last successful hasNext without moving the
                // cursor or checking the version.
                return enumerator.current.getValue();
            }

            @Override
            public void remove() {
                throw new UnsupportedMethodException();
            }

            @Override
            public void reset() {
                enumerator.reset();
            }

            private Enumerator<TKey, TValue> enumerator = new Enumerator<TKey, TValue>();


            static {
                new ClassLayout("Version", "Comparer", "HashSize", "KeyValuePairs");
            }
        }
    }

    /**
     * Cursor over occupied slots in slot order, not bucket order; index is the next slot to
     * inspect, so after a hit it is the found slot plus one.
     */
    public static class Enumerator<TKey, TValue>
            extends Ref<HashTable.Enumerator>
            implements IDictionaryIterator<MapEntry<TKey, TValue>>,
            IDictionaryEntry<MapEntry<TKey,  TValue>> {
        public Enumerator() {
        }

        /**
         * Snapshots the table's version so later calls can detect any Add, put, remove2 or clear
         * made after creation.
         */
        Enumerator(HashTable<TKey, TValue> dictionary) {
            this();
            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

        /**
         * Requires a current pair: index is at least 1 after a successful hasNext, while 0 before
         * the first hasNext and -1 after the end both fail.
         */
        private void checkCurrent() {
            checkVersion();
            if (index <= 0) {
                throw new InvalidStateException("Current is not valid");
            }
        }

        /**
         * A disposed enumerator has no table and throws ObjectDisposedException; a changed table
         * version throws InvalidStateException.
         */
        private void checkVersion() {
            HashTable<TKey, TValue> dict = dictionary;
            if (dict == null) {
                throw new ObjectDisposedException(Enumerator.class.getName());
            }
            if (dict.version != version) {
                throw new InvalidStateException("out of sync");
            }
        }

        @Override
        public Enumerator copy() {
            Enumerator copy = new Enumerator();
            copyTo(copy);
            return copy;
        }

        /**
         * Shares the table reference but gives other its own index, version and current pair, so
         * the two cursors advance independently afterwards.
         */
        public void copyTo(Enumerator other) {
            other.dictionary = dictionary;
            other.index = index;
            other.version = version;
            current.copyInto(other.current);
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Dropping the table reference makes every later call that checks the version throw
         * ObjectDisposedException.
         */
        @Override
        public void dispose() {
            dictionary = null;
        }

        @Override
        public boolean equals(Object value) {
            if (ObjectHelper.referenceEquals(null, value)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, value)) {
                return true;
            }
            if (!(value instanceof HashTable.Enumerator)) {
                return false;
            }
            Enumerator other = (Enumerator) value;
            return ObjectHelper.objectEquals(other.dictionary, dictionary)
                    && other.index == index
                    && other.version == version
                    && ObjectHelper.objectEquals(other.current, current);
        }

        /**
         * Builds a new KeyValueEntry from the current pair on each call after checking that the
         * cursor sits on a valid pair.
         */
        @Override
        public KeyValueEntry getEntry() {
            checkCurrent();
            return new KeyValueEntry(current.getKey(), current.getValue());
        }

        @Override
        public Object getKey() {
            checkCurrent();
            return current.getKey();
        }

        @Override
        public Object getValue() {
            checkCurrent();
            return current.getValue();
        }

        /**
         * Advances the cursor and caches the pair found; once the end is reached index stays -1,
         * so further calls return false until reset.
         */
        @Override
        public boolean hasNext() {
            checkVersion();
            if (index < 0) {
                return false;
            }
            // Free and removed slots have a stored hash of 0, so the top-bit test skips them. For
            // example, with slots 0 and 2 live and slot 1 removed, two calls find slots 0 and 2
            // and leave index at 3.
            while (index < dictionary.nextSlot) {
                int slot = index++;
                // only occupied slots carry the high bit in their stored hash
                if ((dictionary.entries[slot].hashCode & 0x80000000) != 0) {
                    current = new MapEntry(dictionary.keys[slot], dictionary.values[slot]);
                    return true;
                }
            }
            // Marking the end with -1 lets the early return above answer later calls without
            // rescanning.
            index = -1;
            return false;
        }

        @Override
        public int hashCode() {
            HashTable<TKey, TValue> dict = dictionary;
            // Folds table, index, version and current pair with multiplier 31, matching the fields
            // compared by equals.
            return (((((dict != null ? dict.hashCode() : 0) * 31) + index)*31) + version) * 31 +
                    (current != null ? current.hashCode() : 0);
        }

        /**
         * Returns the pair cached by hasNext rather than moving forward, so each element needs a
         * hasNext call first.
         */
        @Override
        public MapEntry<TKey, TValue> next() {
            checkCurrent();
            return current;
        }

        @Override
        public void remove() {
            throw new UnsupportedMethodException();
        }

        /**
         * Sets index to 0 even after the end, restarting the scan at slot 0, but only while the
         * table version still matches.
         */
        @Override
        public void reset() {
            checkVersion();
            index = 0;
        }

        /**
         * 0 before the first hasNext, slot plus one after a hit, -1 once exhausted.
         */
        private int index;
        MapEntry<TKey, TValue> current = new MapEntry<TKey, TValue>();
        private HashTable<TKey, TValue> dictionary;
        private int version;

        static {
            new ClassLayout("Version", "Comparer", "HashSize", "KeyValuePairs");
        }
    }

    /**
     * Per-slot chain link and stored hash; equality and hashing use both fields, so two entries
     * are equal when they hold the same hash and successor.
     */
    public static class Entry extends Ref<HashTable.Entry> {
        /**
         * Slot index of the next entry in the same bucket, -1 at the chain's end; for a freed slot
         * it links to the next free slot instead.
         */
        public int next;
        /**
         * Key hash with the top bit forced on while the slot is live, and 0 once remove2 or clear
         * frees it.
         */
        public int hashCode;

        @Override
        public Entry copy() {
            Entry copy = new Entry();
            copyTo(copy);
            return copy;
        }

        public void copyTo(Entry other) {
            other.hashCode = hashCode;
            other.next = next;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object value) {
            if (ObjectHelper.referenceEquals(null, value)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, value)) {
                return true;
            }
            if (!(value instanceof HashTable.Entry)) {
                return false;
            }
            Entry other = (Entry) value;
            return other.hashCode == this.hashCode
                    && other.next == this.next;
        }

        @Override
        public int hashCode() {
            return hashCode * 31 + next;
        }
    }

    /**
     * Default capacity is 10 pairs, which initialize turns into 12 buckets.
     */
    public HashTable() {
        initialize(10, null);
    }

    public HashTable(int capacity) {
        initialize(capacity, null);
    }

    public HashTable(IEqualityComparer<TKey> cmp) {
        initialize(10, cmp);
    }

    /**
     * A negative capacity throws ArgumentOutOfRangeException, and 0 is treated the same as 10.
     */
    private void initialize(int capacity, IEqualityComparer<TKey> cmp) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        this.comparer = cmp ==  null ? new EqualityComparer.DefaultEqualityComparer<TKey>() : cmp;
        // Worked example: capacity 10 gives (int)(10 / 0.9) + 1 = 11 + 1 = 12 slots, and threshold
        // becomes (int)(12 * 0.9) = 10, so exactly the requested 10 pairs fit before a resize.
        capacity = capacity == 0 ? 10 : capacity;
        // size the tables so the requested capacity stays under the 0.9 load factor
        capacity = (int) (capacity / .9F) + 1;
        buckets = new int[capacity];
        entries = createEntries(capacity);
        freeList = -1;
        keys = new Object[capacity];
        values = new Object[capacity];
        nextSlot = 0;
        // Keys, values, entries and buckets all share one length, so any slot index is also valid
        // in every array.
        threshold = (int) (buckets.length * .9F);
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
        version = 0;
    }

    /**
     * Grows every array to the new length and rebuilds all bucket chains, because a bucket is hash
     * modulo length and changes when the length does.
     */
    private void resize() {
        // Passes twice the old bucket count plus one to PrimeFinder.getPrime; with 12 buckets
        // the argument is 25.
        int hashLength = PrimeFinder.getPrime(buckets.length << 1 | 1);
        int[] newBuckets = new int[hashLength];
        Entry[] newEntries = createEntries(hashLength);

        for (int i = 0; i < buckets.length; i++) {
            int index = buckets[i] - 1;
            while (index != -1) {
                // Recomputes each live key's hash through the comparer, stores it with the top bit
                // set in the new entry, and masks that bit off so the modulo is never negative.
                int targetBucket = (0x7FFFFFFF & (newEntries[index].hashCode = comparer.hash(keys[index]) | 0x80000000)) % hashLength;
                newEntries[index].next = newBuckets[targetBucket] - 1;
                newBuckets[targetBucket] = index + 1;
                // Reads the successor from the old entries array, because the new entry's next was
                // just overwritten to point into the new chain.
                index = entries[index].next;
            }
        }

        buckets = newBuckets;
        entries = newEntries;
        // Copying keeps every key and value at its old slot index, so the relinked chains still
        // point at the right data.
        keys = Arrays.copyOf(keys, hashLength);
        values = Arrays.copyOf(values, hashLength);
        threshold = (int) (hashLength * .9F);
    }

    private static Entry[] createEntries(int size) {
        Entry[] e = new Entry[size];
        for (int i = 0; i < size; i++)
        {
            e[i]= new Entry();
        }
        return e;
    }

    /**
     * Inserts a new pair at the head of its bucket chain and throws OutOfRangeException if an
     * equal key is already present; a null key throws NullArgumentException.
     */
    public void Add(Object key, Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        // Setting the top bit marks the entry live for enumerators. Example: a hash of 5 is stored
        // as 0x80000005, and masking gives 5, so with 12 buckets it lands in bucket 5.
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int maskedHash = hashCode & mask;
        // The masked hash is never negative, so the bucket index stays in range even for keys
        // whose own hash is negative.
        int targetBucket = maskedHash % buckets.length;
        for (int i = buckets[targetBucket] - 1; i != -1; i = entries[i].next) {
            if ((entries[i].hashCode == hashCode) && comparer.isEqual(keys[i], key)) {
                throw new OutOfRangeException("An element with the same key already exists in the dictionary.");
            }
        }
        // Count rises before the resize check; with threshold 10 the 11th insert resizes, and the
        // bucket is recomputed for the new length.
        if (++count > threshold) {
            resize();
            targetBucket = maskedHash % buckets.length;
        }

        // Reuses the most recently freed slot before taking a fresh one at nextSlot, so removals
        // do not grow nextSlot.
        int index = freeList;
        if (index == -1) {
            index = nextSlot++;
        } else {
            freeList = entries[index].next;
        }
        entries[index].hashCode = hashCode;
        // Links the new entry in front of the old head; an empty bucket holds 0, giving a
        // successor of -1.
        entries[index].next = buckets[targetBucket] - 1;
        buckets[targetBucket] = index + 1;
        keys[index] = key;
        values[index] = value;
        version++;
    }

    /**
     * Inserts or overwrites: a found key keeps its slot and only its value changes, while a
     * missing key is added exactly as Add does.
     */
    public void put(Object key, Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int maskedHash = hashCode & mask;
        int targetBucket = maskedHash % buckets.length;
        int i = buckets[targetBucket] - 1;
        // Tracks last, the predecessor in the chain, so a found entry can be unlinked and relinked
        // at the head.
        for (int last = -1; ; i = entries[last = i].next) {
            if (i == -1) {
                if (++count > threshold) {
                    resize();
                    targetBucket = maskedHash % buckets.length;
                }

                int index = freeList;
                if (index == -1) {
                    index = nextSlot++;
                } else {
                    freeList = entries[index].next;
                }
                entries[index].next = buckets[targetBucket] - 1;
                buckets[targetBucket] = index + 1;
                entries[index].hashCode = hashCode;
                // Assigning i here lets the shared value store below write into the newly chosen
                // slot as well as into a found one.
                keys[i = index] = key;
                break;
            } else if ((entries[i].hashCode == hashCode) && comparer.isEqual(keys[i], key)) {
                // move the found entry to the head of its bucket
                if (last != -1) {
                    entries[last].next = entries[i].next;
                    entries[i].next = buckets[targetBucket] - 1;
                    buckets[targetBucket] = i + 1;
                }
                break;
            }
        }
        // Reached on both paths with i pointing at the pair's slot; version rises even when only a
        // value is overwritten.
        values[i] = value;
        version++;
    }

    public KeyCollection<TKey, TValue> getKeys() {
        return new KeyCollection<TKey, TValue>(this);
    }

    public ValueCollection<TKey, TValue> getValues() {
        return new ValueCollection(this);
    }

    /**
     * Walks the key's bucket chain and throws KeyNotFoundException when the key is absent instead
     * of returning null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public TValue get(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int targetBucket = (hashCode & mask) % buckets.length;
        for (int i = buckets[targetBucket] - 1; ; i = entries[i].next) {
            if (i == -1) {
                throw new KeyNotFoundException();
            } else if (entries[i].hashCode == hashCode && comparer.isEqual(keys[i], key)) {
                return (TValue) values[i];
            }
        }
    }

    /**
     * Unlinks the key's entry from its chain and pushes the slot onto the free list, returning
     * false when the key is absent.
     */
    public boolean remove2(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int targetBucket = (hashCode & mask) % buckets.length;
        for (int i = buckets[targetBucket] - 1, last = -1;  i!=-1;  i = entries[last = i].next) {
            if (entries[i].hashCode == hashCode && comparer.isEqual(keys[i], key)) {
                count--;
                if (last == -1) {
                    // Removing the head stores the successor plus one, so a successor of -1 leaves
                    // the bucket empty at 0.
                    buckets[targetBucket] = entries[i].next + 1;
                } else {
                    entries[last].next = entries[i].next;
                }
                // The freed entry's next now links the free list, which Add and put pop from.
                entries[i].next = freeList;
                freeList = i;
                // Zeroing the stored hash clears the top bit so enumerators skip this slot, and it
                // can no longer equal any live stored hash.
                entries[i].hashCode = 0;
                keys[i] = null;
                values[i] = null;
                version++;
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the table but keeps the current array lengths and threshold, so capacity gained by
     * resize is not released.
     */
    public void clear() {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        // Fresh entries have a stored hash of 0, so no old slot still looks live to an enumerator.
        for (int i = 0; i < entries.length; i++) {
            entries[i]= new Entry();
        }
        freeList = -1;
        nextSlot = 0;
        version++;
    }

    /**
     * Same bucket walk as get, but returns false instead of throwing when the key is absent.
     */
    @Override
    public boolean containsKey(Object key) {

        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int targetBucket = (hashCode & mask) % buckets.length;
        for (int i = buckets[targetBucket] - 1; i !=  -1;  i = entries[i].next) {
            if ((entries[i].hashCode == hashCode) && comparer.isEqual(keys[i], key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    @Override
    public Enumerator<TKey, TValue> getEnumerator() {

        return new Enumerator(this);
    }

    @Override
    public int size() {
        return this.count;
    }

    /**
     * Returns false for an absent key and leaves results untouched; results must have at least one
     * element to receive a found value.
     */
    public boolean tryGetValue(TKey key, Object[] results) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = comparer.hash(key) | 0x80000000;
        int mask = 0x7FFFFFFF;
        int targetBucket = (hashCode & mask) % buckets.length;
        for (int i = buckets[targetBucket] - 1; ; i = entries[i].next) {
            if (i == -1) {
                return false;
            } else if (entries[i].hashCode == hashCode && comparer.isEqual(keys[i], key)) {
                // The found value goes into results[0]; a stored null still returns true.
                results[0] = values[i];
                return true;
            }
        }
    }

    public ResettableEnumerable<KeyValueEntry> getDictionaryEnumerator()
    {
        return new DictionaryEnumerator<TKey, TValue>(this);
    }

    /**
     * Adapts a table enumerator to the entry and resettable-enumerable interfaces; getEnumerator
     * and iterator return this same object, so every iteration shares one cursor.
     */
    final class DictionaryEnumerator<TKey, TValue>
            implements IDictionaryEntry, ResettableEnumerable<KeyValueEntry> {
        public DictionaryEnumerator(HashTable<TKey, TValue> dictionary)
        {
            dictionary.newEnumerator().copyTo(enumerator);
        }

        @Override
        public final KeyValueEntry getEntry() {
            return enumerator.getEntry();
        }

        /**
         * Goes through the wrapped enumerator's next, which only returns the cached pair, so
         * hasNext must have succeeded first or checkCurrent throws.
         */
        @Override
        public final Object getKey() {
            return enumerator.next().getKey();
        }

        @Override
        public final Object getValue() {
            return enumerator.next().getValue();
        }

        @Override
        public final boolean hasNext() {
            return enumerator.hasNext();
        }

        /**
         * Returning this means a second iteration resumes where the first left off unless reset is
         * called.
         */
        @Override
        public final ResettableIterator<KeyValueEntry> getEnumerator() {
            return this;
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        /**
         * Returns a new KeyValueEntry for the pair found by the last hasNext, throwing if none is
         * current.
         */
        @Override
        public final Object next() {

            return getEntry();
        }

        @Override
        public final void remove() {
            throw new UnsupportedMethodException();
        }

        @Override
        public final void reset() {
            enumerator.reset();
        }

        private Enumerator enumerator = new Enumerator();
    }

    /**
     * Package-level factory used by the key, value and dictionary enumerators to seed their
     * wrapped cursor at slot 0 with the current version.
     */
    final Enumerator newEnumerator()
    {
        return new Enumerator(this);
    }
}
