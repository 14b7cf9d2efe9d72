/*
 * Narrows the base iterable so it hands out a typed dictionary iterator.
 */
package app.collections.generic;

public interface ResettableIterable<T> extends app.collections.ResettableIterable<T> {
	IDictionaryIterator<T> typedIterator();
}
