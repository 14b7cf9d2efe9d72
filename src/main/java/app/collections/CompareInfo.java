/*
 * Declares a keyed collection contract on top of SizedCollection. It has entry-level put, replace
 * and remove operations, key presence and value lookups, and an iterator over indexed entries;
 * asSized returns the keys as a SizedCollection; copy (Copyable) copies it.
 */
package app.collections;

import app.array2.Copyable;

/**
 * A keyed collection of entries.
 */
public interface CompareInfo extends SizedCollection, Copyable {
	/**
	 * As sized.
	 * 
	 * @return the sized collection
	 */
	public SizedCollection asSized();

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

	public IndexedEntryIterator entryIterator();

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
