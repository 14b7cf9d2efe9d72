package app.collections2;

import app.collections.TypedIterable;

import java.util.Iterator;

/**
 * TypedIterable whose typed iterator is an ObjectIterator, which callers can also dispose; iterator
 * is the plain Iterable one.
 */
public interface IterableCollection<T> extends TypedIterable<T> {
	
	Iterator<T> iterator();

	/** The typed iterator, which callers can also dispose. */
	@Override
	ObjectIterator<T> iterator_2();
	
}
