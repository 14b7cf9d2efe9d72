package app.collections2;

import app.collections.TypedIterable;

import java.util.Iterator;

/**
 * TypedIterable whose typed iterator is an ObjectIterator, which callers can also dispose; iterator
 * is the plain Iterable one.
 */
public interface IterableCollection<T> extends TypedIterable<T> {
	
	Iterator<T> iterator();

	/** The typed iterator, under whichever of its names the collection implements. */
	@SuppressWarnings("unchecked")
	default ObjectIterator<T> listEnumerator() {
		return (ObjectIterator<T>) app.arrays.MethodAliases.call(this, IterableCollection.class, "listEnumerator",
				"listEnumerator", "objectIterator", "enumerator", "typedIterator", "iterator_2", "cursor");
	}
	
}
