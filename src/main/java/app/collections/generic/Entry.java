/*
 * A key/value pair of a dictionary's entries, as handed out by the dictionary enumerators; copy
 * gives an Entry sharing the same key and value objects.
 */
package app.collections.generic;

public class Entry<TKey, TValue> extends MapEntry<TKey, TValue> {
	public Entry() {
	}

	public Entry(Object key, Object value) {
		super(key, value);
	}

	@Override
	public Entry<TKey, TValue> copy() {
		Entry<TKey, TValue> e2 = new Entry<TKey, TValue>();
		copyInto(e2);
		return e2;
	}
}
