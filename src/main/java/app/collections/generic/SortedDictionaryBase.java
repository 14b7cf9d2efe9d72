/*
 * A TreeDictionary kept in a caller's key order whose add calls overwrite the value of an equal
 * key instead of refusing it, so a record can be filed again under a key that compares equal.
 */
package app.collections.generic;

import java.util.Comparator;

public class SortedDictionaryBase<TKey, TValue> extends TreeDictionary<TKey, TValue> {

	public SortedDictionaryBase(Comparator<TKey> comparer) {
		super(comparer);
	}

	/** Files the key as its own value. */
	public void insert(TKey key) {
		setValue(key, key);
	}

	public void Add(TKey key, TValue value) {
		setValue(key, value);
	}

	/** Keys in comparator order. */
	public Iterable<TKey> getKeys() {
		return keys();
	}
}
