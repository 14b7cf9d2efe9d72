/*
 * Narrows the base iterable so it hands out a typed dictionary iterator. A collection implements
 * typedIterator or getEnumerator; typedIterator runs the one it has.
 */
package app.collections.generic;

import app.arrays.MethodAliases;

public interface ResettableIterable<T> extends app.collections.ResettableIterable<T> {
	@SuppressWarnings("unchecked")
	default IDictionaryIterator<T> typedIterator() {
		return (IDictionaryIterator<T>) MethodAliases.call(this, ResettableIterable.class, "typedIterator",
				"typedIterator", "getEnumerator");
	}
}
