/*
 * Adds an iterator typed as Cursor2 alongside the standard Iterable iterator.
 */
package app.collections;

public interface TypedIterable<T> extends Iterable<T> {

	/**
	 * Returns an iterator typed as {@link Cursor2}.
	 */
	 Cursor2<T> iterator_2();
}
