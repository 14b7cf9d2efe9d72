/*
 * A collection of values looked up by key. Its entries come from getEnumerator.
 */
package app.collections.generic;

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

	public IDictionaryIterator getEnumerator();
}
