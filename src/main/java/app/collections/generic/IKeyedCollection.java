/*
 * Iterable collection contract that offers only appending a value and reading the count. A
 * read-only view, such as the keys or values of a dictionary, refuses add; a collection without
 * its own count is counted by walking it.
 */
package app.collections.generic;

import psd.error.NotSupportedException;

public interface IKeyedCollection<T> extends IIterable<T>
{
	public default void add( Object value ) {
		throw new NotSupportedException("The collection is read-only.");
	}
            
	public default int size() {
		int count = 0;
		for (T item : this)
			count++;
		return count;
	}
}
