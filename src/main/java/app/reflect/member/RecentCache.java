/*
 * Keeps an insertion-ordered cache of lists keyed by string, capped at ten keys. One lock guards
 * every method, so put and get can run from several threads. The keys list records first-insertion
 * order and drives eviction, while a null key is held in its own field outside the table and the
 * count.
 */
package app.reflect.member;

import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;

/**
 * Holds values per key, dropping the oldest key once more than 10 are stored;
 * a null key has its own slot.
 */
final class RecentCache<T> {
    private final Object lock = new Object();

    private final HashTable<String, GrowableList<T>> entries = new HashTable<>();

    private GrowableList<T> nullKeyValue = null;

    private final GrowableList<String> keys = new GrowableList<>();

    /** The owning member lookup and the kind of member cached are given but not needed. */
    RecentCache(Object owner, byte kind) {
    }

    final void put(String key, GrowableList<T> value) {
        synchronized (lock) {
            if (key != null) {
                // A key already present is left alone: its value is not replaced and its place in
                // the eviction order does not move.
                if (!entries.containsKey(key)) {
                    entries.Add(key, value);
                    keys.add3(key);

                    // Eviction is first-in first-out: adding an eleventh distinct key removes the
                    // key that was added first, from both the table and the order list.
                    if (keys.size() > 10) {
                        String oldestKey = keys.getAt(0);
                        entries.remove2(oldestKey);
                        keys.removeAt(0);
                    }
                }
            } else {
                nullKeyValue = value;
            }
        }
    }

    final GrowableList<T> get(String key) {
        synchronized (lock) {
            if (key != null) {
                // out[0] starts as null, so the result stays null unless tryGetValue writes into
                // it.
                Object[] out = new Object[1];
                ((HashTable) entries).tryGetValue(key, out);
                return (GrowableList<T>) out[0];
            } else {
                return nullKeyValue;
            }
        }
    }
}
