package app.collections2;

import app.collections.TypedIterable;

/**
 * TypedIterable whose iterator is an ObjectIterator, which callers can also dispose.
 */
public interface IterableCollection<T> extends TypedIterable<T> {
	
	ObjectIterator<T> iterator();
	
}
