/*
 * Keeps key-value pairs in a chained hash table built from parallel arrays. buckets hold 1-based
 * chain heads, entries hold each slot's stored hash and next link, and keys and values hold the
 * pair at the same slot index. Every lookup and mutation hashes the key through the comparer,
 * forces the high bit on, and walks one bucket's chain, comparing the stored hash before key
 * equality. Removed slots go on a free list that is reused before fresh slots are taken from
 * nextIndex, and resize rebuilds all chains into larger arrays once count passes threshold. Each
 * mutation bumps version, which the enumerators check so that iteration fails after the map
 * changes.
 */
package app.collections2;

import app.array2.ObjectUtil;
import app.collection.circular.EqualityStrategy;
import app.collections.TypedIterable;
import app.collections.generic.KeyNotFoundException;
import app.collections.IndexedEntryIterator;
import app.math.PrimeFinder;
import css.values.Copyable;
import css.keywords.KeywordTable;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Map keyed through an Equivalence, not through the keys' own equals, with null keys rejected by
 * every keyed operation.
 */
@Registered
public class HashDictionary<TKey, TValue> implements Map2<TKey, TValue> {

    /**
     * Fraction of the array length that count may reach before resize; it is used both when sizing
     * in initialize and when recomputing threshold.
     */
    private static final float loadFactor = 0.9f;
    // bucket slots hold the entry index + 1, 0 meaning an empty bucket
    private int[] buckets;
    /**
     * One Entry per slot, always the same length as buckets, keys and values, so a slot index is
     * valid in all four arrays.
     */
    private Entry[] entries;
    private Equivalence<TKey> comparer;
    /**
     * Held as Object arrays and cast back to TKey or TValue only when the enumerator builds a
     * MapEntry.
     */
    private Object[] keys;
    private Object[] values;
    /**
     * Number of live pairs; it is incremented before the resize check, so threshold is compared
     * against the count including the pair being added.
     */
    private int count;
    /**
     * Bumped by every add, put, removeKey and clear, and copied by each Enumerator at creation for
     * its out-of-sync check.
     */
    private int version;
    /**
     * Index of the most recently freed slot, or -1 when no freed slot is waiting; later freed
     * slots are linked through Entry.next.
     */
    private int freeList;
    /**
     * High-water mark of slots ever handed out; enumeration scans only indexes below it.
     */
    private int nextIndex;
    /**
     * Largest count allowed without resizing.
     */
    private int threshold;

    private final Object syncRoot = new Object();

    static {
        new KeywordTable("Version", "Comparer", "HashSize", "KeyValuePairs");
    }

    public HashDictionary() {
        initialize(10, null);
    }

    public HashDictionary(int capacity) {
        initialize(capacity, null);
    }

    public HashDictionary(Equivalence<TKey> equivalence) {
        initialize(10, equivalence);
    }

    private void resize() {
        // The new size comes from PrimeFinder.getPrime for twice the old length plus one, so 12
        // buckets give getPrime(25).
        int num = PrimeFinder.getPrime(buckets.length << 1 | 1);
        int[] numArray = new int[num];
        // The entry array is rebuilt from scratch, so each live slot's hash and link must be
        // rewritten in the loop below.
        Entry[] entryArray = createEntries(num);
        int index1 = 0;
        int index2;
        // Walks every old bucket and follows its chain through the old entries, since the new
        // entries are still blank.
        while (index1 < buckets.length) {
            for (index2 = buckets[index1] - 1; index2 != -1; index2 = entries[index2].next) {
                // the stored hash keeps its high bit set; the bucket is chosen from the masked value
                entryArray[index2].hashCode = comparer.hashOf(keys[index2]) | Integer.MIN_VALUE;
                // The bucket index must be taken from the masked hash; the stored hash is
                // negative, and % would give a negative index.
                int index3 = (entryArray[index2].hashCode & Integer.MAX_VALUE) % num;
                // Pushes the slot onto the front of its new chain; numArray starts at 0, so the
                // first slot in a bucket gets next = -1.
                entryArray[index2].next = numArray[index3] - 1;
                numArray[index3] = index2 + 1;
            }
            ++index1;
        }
        buckets = numArray;
        entries = entryArray;
        // Slots keep their indexes across a resize, so keys and values only need to be copied
        // longer, not moved.
        keys = Arrays.copyOf(keys, num);
        values = Arrays.copyOf(values, num);
        threshold = (int)((float)num * loadFactor);
    }

    /**
     * Sets up empty arrays large enough that minimumSize pairs fit before the first resize.
     */
    private void initialize(int minimumSize, Equivalence<TKey> equivalence) {
        if (minimumSize < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        // A null equivalence falls back to EqualityStrategy.DefaultStrategy, so comparer is never
        // null afterwards.
        comparer = equivalence == null ? new EqualityStrategy.DefaultStrategy<TKey>() : equivalence;
        if(minimumSize == 0) minimumSize = 10;
        // Divides by the load factor and adds one so that threshold ends up at least minimumSize;
        // for the default 10, size is (int)(10 / 0.9) + 1 = 12 and threshold is (int)(12 * 0.9) =
        // 10.
        int size = (int)((float) (minimumSize) / loadFactor) + 1;
        buckets = new int[size];
        entries = createEntries(size);
        freeList = -1;
        keys = new Object[size];
        values = new Object[size];
        nextIndex = 0;
        threshold = (int)((float)buckets.length * loadFactor);
        // Keeps threshold at least 1 when the arrays are very small, so one pair can be added
        // before resizing.
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
        version = 0;
    }

    /**
     * Fills every slot with an Entry object up front, so the code indexing entries never meets
     * null; a fresh Entry has hashCode 0 and so reads as free.
     */
    private static Entry[] createEntries(int size) {
        Entry[] entries = new Entry[size];
        for(int i=0;i<size;i++) {
            entries[i] = new Entry();
        }
        return entries;
    }

    public final Enumerator<TKey, TValue> getEnumerator() {
        return new Enumerator<>(this);
    }

    /**
     * Inserts a new pair and throws ArgumentException if an equal key is already present; unlike
     * put, it never replaces a value.
     */
    public void add(Object key, Object value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        // Forcing the high bit makes every stored hash of a live slot negative, which sets it
        // apart from the 0 left in free slots. For example, hashOf returning 25 is stored as
        // 0x80000019, masks back to 25, and with 12 buckets lands in bucket 1.
        int index1 = comparer.hashOf(key) | Integer.MIN_VALUE;
        int index2 = (index1) & Integer.MAX_VALUE;
        int index3 = index2 % buckets.length;
        // Checks the whole chain for a duplicate before any state changes, so a rejected add
        // leaves count and version untouched.
        for(int index4 = buckets[index3] - 1; index4 != -1; index4 = entries[index4].next) {
            if (entries[index4].hashCode == index1 && comparer.equalValues(keys[index4], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }
        ++count;
        if (count > threshold) {
            resize();
            // The bucket index is recomputed because resize changed buckets.length; the old index
            // would point into the wrong chain.
            index3 = index2 % buckets.length;
        }
        // Reuses the most recently freed slot first and only takes a fresh one from nextIndex when
        // the free list is empty.
        int index5 = freeList;
        if(index5 == -1) {
            index5 = nextIndex;
            ++nextIndex;
        } else {
            freeList = entries[index5].next;
        }
        entries[index5].hashCode = index1;
        // The new slot becomes the chain head, and the old head becomes its successor.
        entries[index5].next = buckets[index3] - 1;
        buckets[index3] = index5 + 1;
        keys[index5] = key;
        values[index5] = value;
        ++version;
    }

    @Override
    public void put(Object key, Object value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        int index1 = comparer.hashOf(key) | Integer.MIN_VALUE;
        int index2 = (index1) & Integer.MAX_VALUE;
        int index3 = index2 % buckets.length;
        int index4;
        int index5 = buckets[index3] - 1;
        // Tracks the predecessor of the chain node being examined, so a found entry can be
        // unlinked without walking the chain again.
        int index6 = -1;
        for(index4 = index5; index4 != -1; index4 = entries[index4].next) {
            if (entries[index4].hashCode == index1 && comparer.equalValues(keys[index4], key)) break;
            index6 = index4;
        }
        // index4 is -1 only when the walk ran off the chain end, meaning the key is absent and a
        // slot must be allocated.
        if (index4 == -1) {
            ++count;
            if (count > threshold) {
                resize();
                index3 = index2 % buckets.length;
            }
            index4 = freeList;
            if(index4 == -1) {
                index4 = nextIndex;
                nextIndex++;
            } else {
                freeList = entries[index4].next;
            }
            entries[index4].next = buckets[index3] - 1;
            buckets[index3] = index4 + 1;
            entries[index4].hashCode = index1;
            keys[index4] = key;
        } else if (index6 != -1) {
            // move the found entry to the front of its bucket chain
            entries[index6].next = entries[index4].next;
            // Relinks the found entry as the chain head, so repeated puts of the same key find it
            // at the first step; if it is already the head, index6 stays -1 and nothing moves.
            entries[index4].next = buckets[index3] - 1;
            buckets[index3] = index4 + 1;
        }
        // Reached for both new and existing keys; the key array is written only for new ones.
        values[index4] =value;
        ++version;
    }

    @Override
    public ValueCollection<TKey, TValue> getValues() {
        return new ValueCollection<>(this);
    }

    public Enumerator<TKey, TValue> typedIterator() {
        return new Enumerator<>(this);
    }

    @Override
    public Enumerator<TKey, TValue> iterator_2() {
        return typedIterator();
    }

    /**
     * The same walk as typedIterator, with each entry typed as a MapEntry.
     */
    public EntryIterator<TKey, TValue> entryIterator() {
        return new EntryIterator<>(this.typedIterator());
    }

    public static final class EntryIterator<TKey, TValue> implements ObjectIterator<MapEntry<TKey, TValue>> {
        private final Enumerator<TKey, TValue> inner;

        EntryIterator(Enumerator<TKey, TValue> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return this.inner.hasNext();
        }

        @Override
        public MapEntry<TKey, TValue> next() {
            return this.inner.getCurrent();
        }

        @Override
        public void dispose() {
            this.inner.dispose();
        }
    }

    @Override
    public TValue get(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        int hashCode = comparer.hashOf(key) | Integer.MIN_VALUE;
        // Subtracting 1 turns an empty bucket's 0 into -1, which ends the loop at once.
        int index = buckets[((hashCode) & Integer.MAX_VALUE) % buckets.length] - 1;
        for(; index != -1; index = entries[index].next) {
            if (entries[index].hashCode == hashCode && comparer.equalValues(keys[index], key)) return (TValue) values[index];
        }
        return null;
    }

    /**
     * Returns the value stored under the key; an absent key throws KeyNotFoundException.
     */
    public TValue getItem(TKey key) {
        Object[] value = new Object[1];
        if (!tryGetValue(key, value)) {
            throw new KeyNotFoundException();
        }
        return (TValue) value[0];
    }

    /** Removes the entry stored under the key, as removeKey does. */
    public boolean removeAt(TKey key) {
        return removeKey(key);
    }

    /** The value stored under the key, as getItem gives it. */
    public TValue getAt(TKey key) {
        return getItem(key);
    }

    /**
     * Writes the found value into value[0] and returns true; on a miss it returns false and leaves
     * the array untouched, so the caller must pass an array of at least one element.
     */
    public boolean tryGetValue(TKey key, Object[] value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        int hashCode = comparer.hashOf(key) | Integer.MIN_VALUE;
        int index = buckets[((hashCode) & Integer.MAX_VALUE) % buckets.length] - 1;
        for(; index != -1; index = entries[index].next) {
            if (entries[index].hashCode == hashCode && comparer.equalValues(keys[index], key)) {
                value[0] = values[index];
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        // Replacing each Entry resets every hashCode to 0, so enumeration finds no occupied slot
        // even below the old nextIndex.
        for(int i=0;i<entries.length;i++) {
            entries[i] = new Entry();
        }
        freeList = -1;
        nextIndex = 0;
        // The version bump makes any enumerator created before clear throw on its next step.
        ++version;
    }

    public boolean containsKey(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        int hashCode = comparer.hashOf(key) | Integer.MIN_VALUE;
        int index = buckets[((hashCode) & Integer.MAX_VALUE) % buckets.length] - 1;
        while (index != -1) {
            if (entries[index].hashCode == hashCode && comparer.equalValues(keys[index], key)) return true;
            index = entries[index].next;
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    /**
     * Unlinks the matching slot from its chain and pushes it on the free list; returns false
     * without bumping version when the key is absent.
     */
    public boolean removeKey(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        int hashCode = comparer.hashOf(key) | Integer.MIN_VALUE;
        int index1 = (hashCode) & Integer.MAX_VALUE;
        int index2 = index1 % buckets.length;
        int index3 = buckets[index2] - 1;
        // An empty bucket cannot contain the key, so the chain walk is skipped.
        if (index3 == -1) return false;
        int index4;
        int index5 = -1;
        for(index4 = index3; index4 != -1; index4 = entries[index4].next) {
            if (entries[index4].hashCode == hashCode && comparer.equalValues(keys[index4], key)) break;
            index5 = index4;
        }
        if (index4 == -1) return false;
        --count;
        // With no predecessor the slot was the chain head, so the bucket takes over its successor;
        // storing next + 1 turns -1 into 0, an empty bucket.
        if (index5 == -1) {
            buckets[index2] = entries[index4].next + 1;
        } else {
            entries[index5].next = entries[index4].next;
        }
        // the freed slot becomes the head of the free list
        entries[index4].next = freeList;
        freeList = index4;
        // Clearing the hash drops the high bit, so the enumerator skips this slot and no lookup
        // can match it, because live stored hashes are always negative.
        entries[index4].hashCode = 0;
        // Nulling the key and value releases their references while the slot waits for reuse.
        keys[index4] = null;
        values[index4] = null;
        ++version;
        return true;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public KeyCollection<TKey, TValue> getKeys() {
        return new KeyCollection<>(this);
    }

    @Registered
    public static final class ValueCollection<TKey, TValue> implements ObjectCollection<TValue>, TypedIterable<TValue> {

        private HashDictionary<TKey, TValue> dictionary;

        public ValueCollection(HashDictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }
            this.dictionary = dictionary;
        }

        public final ValueEnumerator<TKey, TValue> typedIterator() {
            return new ValueEnumerator<>(dictionary);
        }

        @Override
        public final ValueEnumerator<TKey, TValue> iterator_2() {
            return typedIterator();
        }

        @Override
        public final Iterator iterator() {
            return typedIterator();
        }

        @Override
        public final int size() {
            return dictionary.size();
        }

        @Registered
        public static final class ValueEnumerator<TKey, TValue> extends Copyable<ValueEnumerator> implements ObjectIterator<TValue> {

            private Enumerator<TKey, TValue> enumerator = new Enumerator<>();

            static {
                new KeywordTable("Version", "Comparer", "HashSize", "KeyValuePairs");
            }

            public ValueEnumerator() {
            }

            ValueEnumerator(HashDictionary<TKey, TValue> dictionary) {
                // Starts from a fresh Enumerator of the dictionary, so this iterator holds the
                // dictionary's version at this moment and fails if the map changes later.
                dictionary.getEnumerator().copyTo(this.enumerator);
            }

            /**
             * Copies the wrapped enumerator's position, version and current pair into the target's
             * own wrapped enumerator.
             */
            private void copyTo(ValueEnumerator target) {
                enumerator.copyTo(target.enumerator);
            }

            /**
             * Produces an independent iterator at the same position, so advancing the clone does
             * not move this one.
             */
            private ValueEnumerator cloneEnumerator() {
                ValueEnumerator enumerator = new ValueEnumerator<>();
                copyTo(enumerator);
                return enumerator;
            }

            @Override
            public final Object copyAsObject() {
                return cloneEnumerator();
            }

            @Override
            public final Object clone() {
                return cloneEnumerator();
            }

            @Override
            public final void dispose() {
                enumerator.dispose();
            }

            @Override
            public final boolean equals(Object obj) {
                if (ObjectUtil.isSame(null, obj)) return false;
                if (ObjectUtil.isSame(this, obj)) return true;
                if (!(obj instanceof ValueEnumerator)) return false;
                ValueEnumerator<TKey, TValue> other = (ValueEnumerator<TKey, TValue>)obj;
                if(!ObjectUtil.equalsSafe(other.enumerator, this.enumerator)) return false;
                return true;
            }

            @Override
            public final boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public final int hashCode() {
                return  (enumerator != null) ? enumerator.hashCode() : 0;
            }

            @Override
            public final TValue next() {
                return enumerator.current.getValue();
            }

            @Override
            public final void remove() {
                throw new NotSupportedException();
            }

            @Override
            public final void copyTo(Object target) {
                copyTo((ValueEnumerator<TKey, TValue>) target);
            }
        }
    }

    @Registered
    public static final class KeyCollection<TKey, TValue> implements ObjectCollection<TKey>, TypedIterable<TKey> {

        private HashDictionary<TKey, TValue> dictionary;

        public KeyCollection(HashDictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }
            this.dictionary = dictionary;
        }

        public final KeyEnumerator<TKey, TValue> typedIterator() {
            return new KeyEnumerator<>(dictionary);
        }

        @Override
        public final KeyEnumerator<TKey, TValue> iterator_2() {
            return typedIterator();
        }

        @Override
        public final Iterator iterator() {
            return typedIterator();
        }

        @Override
        public final int size() {
            return dictionary.size();
        }

        @Registered
        public static final class KeyEnumerator<TKey, TValue> extends Copyable<KeyEnumerator> implements ObjectIterator<TKey> {

            private Enumerator<TKey, TValue> enumerator = new Enumerator<>();

            static {
                new KeywordTable("Version", "Comparer", "HashSize", "KeyValuePairs");
            }

            public KeyEnumerator() {
            }

            KeyEnumerator(HashDictionary<TKey, TValue> dictionary) {
                // Copies a fresh dictionary Enumerator, capturing the dictionary's version now.
                dictionary.getEnumerator().copyTo(this.enumerator);
            }

            private void copyTo(KeyEnumerator target) {
                enumerator.copyTo(target.enumerator);
            }

            private KeyEnumerator cloneEnumerator() {
                KeyEnumerator enumerator = new KeyEnumerator<>();
                copyTo(enumerator);
                return enumerator;
            }

            @Override
            public final Object copyAsObject() {
                return cloneEnumerator();
            }

            @Override
            public final Object clone() {
                return cloneEnumerator();
            }

            @Override
            public final void dispose() {
                enumerator.dispose();
            }

            @Override
            public final boolean equals(Object obj) {
                if (ObjectUtil.isSame(null, obj)) return false;
                if (ObjectUtil.isSame(this, obj)) return true;
                if (!(obj instanceof KeyEnumerator)) return false;
                KeyEnumerator<TKey, TValue> other = (KeyEnumerator<TKey, TValue>)obj;
                if(!ObjectUtil.equalsSafe(other.enumerator, this.enumerator)) return false;
                return true;
            }

            @Override
            public final boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public final int hashCode() {
                return  (enumerator != null) ? enumerator.hashCode() : 0;
            }

            @Override
            public final TKey next() {
                return enumerator.current.getKey();
            }

            @Override
            public final void remove() {
                throw new NotSupportedException();
            }

            @Override
            public final void copyTo(Object target) {
                copyTo((KeyEnumerator<TKey, TValue>) target);
            }
        }
    }

    @Registered
    public static final class Enumerator<TKey, TValue> extends Copyable<Enumerator> implements IndexedEntryIterator, ObjectIterator {

        private HashDictionary<TKey, TValue> dictionary;
        private int version;
        /**
         * 0 before the first hasNext, one past the last yielded slot while iterating, and -1 once
         * exhausted; verifyCurrent accepts only positive values.
         */
        private int index;
        /**
         * Replaced by a new MapEntry on each successful hasNext rather than updated in place.
         */
        MapEntry<TKey, TValue> current = new MapEntry<>();

        static {
            new KeywordTable("Version", "Comparer", "HashSize", "KeyValuePairs");
        }

        /**
         * Leaves dictionary null, so verifyVersion throws ObjectDisposedException until copyTo
         * fills it in.
         */
        public Enumerator() {
        }

        Enumerator(HashDictionary<TKey, TValue> dictionary) {
            this();
            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

        /**
         * Fails after dispose, and fails when any add, put, removeKey or clear has run since this
         * enumerator captured its version.
         */
        private void verifyVersion() {
            if (dictionary == null) {
                throw new ObjectDisposedException(Enumerator.class.getName());
            }
            if (dictionary.version != version) {
                throw new InvalidOperationException("out of sync");
            }
        }

        private Enumerator cloneEnumerator() {
            Enumerator copy = new Enumerator();
            copyTo(copy);
            return copy;
        }

        /**
         * A current pair exists only after hasNext has returned true at least once and before it
         * has returned false.
         */
        private void verifyCurrent() {
            verifyVersion();
            if (index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }

        @Override
        public final Object copyAsObject() {
            return cloneEnumerator();
        }

        public final MapEntry<TKey, TValue> getCurrent() {
            verifyCurrent();
            return current;
        }

        @Override
        public final Object clone() {
            return cloneEnumerator();
        }

        @Override
        public final void dispose() {
            dictionary = null;
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectUtil.isSame(null, obj)) return false;
            if (ObjectUtil.isSame(this, obj)) return true;
            if (!(obj instanceof Enumerator)) return false;
            Enumerator<TKey, TValue> other = (Enumerator<TKey, TValue>)obj;
            if(!ObjectUtil.equalsSafe(other.dictionary, this.dictionary)) return false;
            if(other.index != this.index) return false;
            if(other.version != this.version) return false;
            if(!ObjectUtil.equalsSafe(other.current, this.current)) return false;
            return true;
        }

        @Override
        public final app.collections.MapEntry getEntry() {
            verifyCurrent();
            return new app.collections.MapEntry(current.getKey(), current.getValue());
        }

        @Override
        public final Object getKey() {
            verifyCurrent();
            return current.getKey();
        }

        @Override
        public final Object getValue() {
            verifyCurrent();
            return current.getValue();
        }

        @Override
        public final boolean hasNext() {
            verifyVersion();
            if (index < 0) {
                return false;
            }
            while (index < dictionary.nextIndex) {
                // a set high bit in the stored hash marks an occupied slot
                if ((dictionary.entries[index].hashCode & Integer.MIN_VALUE) != 0) {
                    // Casting the stored Objects back to the generic types is unchecked here; a
                    // wrong type would surface only where the key or value is used.
                    current = new MapEntry<>((TKey) dictionary.keys[index], (TValue) dictionary.values[index]);
                    ++index;
                    return true;
                }
                ++index;
            }
            // Setting -1 marks the end, so later getKey or getValue calls fail in verifyCurrent
            // instead of returning the stale last pair.
            index = -1;
            return false;
        }

        @Override
        public final int hashCode() {
            int result = (dictionary != null) ? dictionary.hashCode() : 0;
            result = result * 31 + index;
            result = result * 31 + version;
            result = result * 31 + ((current != null) ? current.hashCode() : 0);
            return result;
        }

        @Override
        public final Object next() {
            return getCurrent();
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        @Override
        public final void copyTo(Object target) {
            copyTo((Enumerator) target);
        }

        /**
         * Makes target a twin of this enumerator at the same position; the current pair is passed
         * to copyInto on the target's existing MapEntry.
         */
        public final void copyTo(Enumerator target) {
            target.dictionary = this.dictionary;
            target.index = this.index;
            target.version = this.version;
            this.current.copyInto(target.current);
        }
    }

    @Registered
    public static final class Entry extends Copyable<Entry> {

        public int hashCode;
        public int next;

        /**
         * Copies both fields, so the target describes the same chain position; it does not link
         * the target into any table.
         */
        private void copyTo(Entry target) {
            target.hashCode = this.hashCode;
            target.next = this.next;
        }

        private Entry cloneEntry() {
            Entry copy = new Entry();
            copyTo(copy);
            return copy;
        }

        @Override
        public final Object copyAsObject() {
            return cloneEntry();
        }

        @Override
        public final Object clone() {
            return cloneEntry();
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectUtil.isSame(null, obj)) return false;
            if (ObjectUtil.isSame(this, obj)) return true;
            if (!(obj instanceof Entry)) return false;
            Entry other = (Entry)obj;
            if(other.hashCode != this.hashCode) return false;
            if(other.next != this.next) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            int result = this.hashCode;
            result = result * 31 + this.next;
            return result;
        }

        @Override
        public final void copyTo(Object target) {
            copyTo((Entry) target);
        }
    }
}
