/*
 * A collection of values looked up by key. Its entries come from getEnumerator, dictionaryIterator
 * or iterator2; a dictionary implements one of these names and each name runs the one it has.
 */
package app.collections.generic;

import app.arrays.MethodAliases;

public interface IDictionary<TKey, TValue> extends Iterable
{
	public Object get(Object key);

	public boolean containsKey(Object key);

	/** The number of entries, counted by walking them unless the dictionary keeps a count. */
	public default int size() {
		int count = 0;
		for (Object entry : this)
			count++;
		return count;
	}

	public default IDictionaryIterator getEnumerator() {
		return (IDictionaryIterator) MethodAliases.call(this, IDictionary.class, "getEnumerator", "getEnumerator",
				"dictionaryIterator", "iterator2");
	}

	public default IDictionaryIterator dictionaryIterator() {
		return (IDictionaryIterator) MethodAliases.call(this, IDictionary.class, "dictionaryIterator", "getEnumerator",
				"dictionaryIterator", "iterator2");
	}

	public default IDictionaryIterator iterator2() {
		return (IDictionaryIterator) MethodAliases.call(this, IDictionary.class, "iterator2", "getEnumerator",
				"dictionaryIterator", "iterator2");
	}
}
