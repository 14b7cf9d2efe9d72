/*
 * Groups CountAndValue entries in two levels: first by an int key, then by each entry's count.
 */
package font.table;

import app.collections.generic.HashTable;

final class CountEntryMap extends HashTable<Integer, HashTable<Integer, CountAndValue>> {
	public final void putEntry(int key, CountAndValue entry) {
		if (!super.containsKey(key))
			super.put(key, new HashTable<Integer, CountAndValue>());
		HashTable<Integer, CountAndValue> inner = super.get(key);
		// The first entry for each key and count is kept, and later duplicates are ignored.
		if (!inner.containsKey(entry.count))
			inner.Add(entry.count, entry);
	}

}
