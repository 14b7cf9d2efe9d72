/*
 * Wraps HashTable with lookup and store calls that take plain Object keys and values.
 */
package app.crypto.cache;

import app.collections.generic.HashTable;

public final class ObjectCache<TKey, TValue> extends HashTable<TKey, TValue> {
	public ObjectCache() {
	}

	public ObjectCache(int initialCapacity) {
		super(initialCapacity);
	}

	public final Object lookup(Object key) {
        // tryGetValue writes the found value into the one-element array
        Object[] value = new Object[1];

        super.tryGetValue((TKey) key, value);

		// If tryGetValue writes nothing, the array's initial null is returned, so a missing key
		// and a stored null look the same.
		return value[0];
	}

	public final void store(Object key, Object value) {
		super.put(key, value);
	}
}
