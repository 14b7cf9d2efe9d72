/*
 * Base for tally calculators: subclasses supply the capacities and map keys to indices through
 * indexOf, while this class answers key lookups from a hash-keyed table and scales an importance
 * by the used or free share of total capacity. addEdge turns two keys into indices and files them
 * in the CountEntryMap.
 */
package font.table;

import app.collections.generic.HashTable;

public abstract class AbstractTally implements Calculator {

    CountEntryMap       store;

    /**
     * metrics keyed by the hash code of their key
     */
    HashTable<Integer, Metric>
                        entries;

    /**
     * Creates an empty tally
     */
    AbstractTally() {

        entries = new HashTable<>();
        store = new CountEntryMap();
    }

    /**
     * returns the stored value for a key, or 0 if none is stored
     * @param key
     */
    @Override
    public double evaluate(AbstractKey key) {

        // Lookup is by hash code alone, so keys with equal hash codes read the same entry, and an
        // absent hash yields 0.
        var hash = key.hashCode();
        if (entries.containsKey(hash))
            return (entries.get(hash)).value;
        else
            return 0;
    }

    /**
     * Scales the given value by the ratio of used to total capacity
     *
     * @param importance
     */
    @Override
    public double apply(double importance) {

        // Only the low 32 bits of getUnitsPerEm count, read as unsigned; e.g. used 50, total 200
        // and importance 4 give 1.0, while a zero total gives Infinity, or NaN when used is also
        // 0.
        return (usedCapacity() / (getUnitsPerEm() & 0xffffffffL)) * importance;
    }

    @Override
    public abstract long getUnitsPerEm();

    /**
     * Scales the given value by the ratio of free to total capacity
     *
     * @param importance
     */
    @Override
    public double inverse(double importance) {

        return (freeCapacity() / (getUnitsPerEm() & 0xffffffffL)) * importance;
    }

    /**
     * Sets the enabled flag
     */
    public void setEnabled(boolean enable) {

        LOCK = enable;
    }

    private boolean LOCK;

    /**
     * stores an edge from start to end with the given value
     * @param start
     * @param end
     */
    final void addEdge(AbstractKey start, AbstractKey end, double value) {

        var entry = new CountAndValue();
        // The end key's index goes into the count field, and the entry is filed under the start
        // key's index.
        entry.count = indexOf(end);
        entry.value = value;
        store.putEntry(indexOf(start), entry);
    }

    public abstract double usedCapacity();


    public abstract double freeCapacity();

    /**
     * Returns the index of the given key
     *
     * @param val
     */
    abstract int indexOf(AbstractKey val);
}
