/*
 * An untyped sorted dictionary: keys come back in their natural order, and adding a key that is
 * already present replaces its value, so each key is read back once.
 */
package app.collections.generic;

public class KeyedCollection extends SortedDictionaryBase<Object, Object> {

	public KeyedCollection() {
		// A null comparer selects the default ordering.
		super(null);
	}
}
