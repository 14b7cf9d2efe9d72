/*
 * Declares a keyed collection contract on top of SizedCollection. It has entry-level put, replace
 * and remove operations, key presence and value lookups, and an iterator over indexed entries;
 * asSized (also named getKeys, getKeyCollection and keys) returns the keys as a SizedCollection; copy
 * (Copyable) copies it.
 */
package app.collections;

import app.array2.Copyable;
import app.arrays.MethodAliases;

/**
 * A keyed collection of entries.
 */
public interface CompareInfo extends SizedCollection, Copyable {
	/**
	 * As sized.
	 * 
	 * @return the sized collection
	 */
	public default SizedCollection asSized() {
		return (SizedCollection) MethodAliases.call(this, CompareInfo.class, "asSized", "asSized", "getKeys",
				"getKeyCollection", "keys");
	}

	/** The keys, under the names dictionaries implement; each runs the one implemented. */
	public default SizedCollection getKeys() {
		return (SizedCollection) MethodAliases.call(this, CompareInfo.class, "getKeys", "asSized", "getKeys",
				"getKeyCollection", "keys");
	}

	public default SizedCollection keys() {
		return (SizedCollection) MethodAliases.call(this, CompareInfo.class, "keys", "asSized", "getKeys",
				"getKeyCollection", "keys");
	}

	public default SizedCollection getKeyCollection() {
		return (SizedCollection) MethodAliases.call(this, CompareInfo.class, "getKeyCollection", "asSized", "getKeys",
				"getKeyCollection", "keys");
	}

	/**
	 * Puts an entry.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public void putEntry(Object key, Object value);

	public void replaceEntry(Object key, Object value);

	public void removeEntry(Object key);

	/**
	 * The entries of the dictionary. A dictionary implements this, cursor or indexedIterator, and
	 * each of these names gives the result of the one it implements.
	 */
	public default IndexedEntryIterator entryIterator() {
		return (IndexedEntryIterator) MethodAliases.call(this, CompareInfo.class, "entryIterator", "entryIterator",
				"cursor", "indexedIterator");
	}

	@Override
	public default IndexedEntryIterator cursor() {
		return (IndexedEntryIterator) MethodAliases.call(this, CompareInfo.class, "cursor", "entryIterator", "cursor",
				"indexedIterator");
	}

	@Override
	public default IndexedEntryIterator indexedIterator() {
		return (IndexedEntryIterator) MethodAliases.call(this, CompareInfo.class, "indexedIterator", "entryIterator",
				"cursor", "indexedIterator");
	}

	/**
	 * Checks whether the key is present.
	 * 
	 * @param key
	 *            the key
	 * @return true, if successful
	 */
	public boolean containsKey2(Object key);

	/**
	 * Gets the value for a key.
	 * 
	 * @param key
	 *            the key
	 * @return the object
	 */
	public Object getValue2(Object key);
}
