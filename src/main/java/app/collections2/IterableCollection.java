package app.collections2;

import app.collections.TypedIterable;

import java.util.Iterator;

/**
 * TypedIterable whose typed iterator is an ObjectIterator, which callers can also dispose; iterator
 * is the plain Iterable one.
 */
public interface IterableCollection<T> extends TypedIterable<T> {
	
	Iterator<T> iterator();

	/**
	 * The typed iterator, named iterator_2, typedIterator, cursor, listEnumerator, objectIterator, enumerator or copyIterator (or one of
	 * the TypedIterable names); each name runs the one the collection implements.
	 */
	@Override
	default ObjectIterator<T> iterator_2() {
		return typed(this, "iterator_2");
	}

	@Override
	default ObjectIterator<T> typedIterator() {
		return typed(this, "typedIterator");
	}

	@Override
	default ObjectIterator<T> cursor() {
		return typed(this, "cursor");
	}

	default ObjectIterator<T> listEnumerator() {
		return typed(this, "listEnumerator");
	}

	default ObjectIterator<T> objectIterator() {
		return typed(this, "objectIterator");
	}

	default ObjectIterator<T> enumerator() {
		return typed(this, "enumerator");
	}

	default ObjectIterator<T> copyIterator() {
		return typed(this, "copyIterator");
	}

	@SuppressWarnings("unchecked")
	private static <T> ObjectIterator<T> typed(IterableCollection<T> collection, String calledAs) {
		return (ObjectIterator<T>) app.arrays.MethodAliases.call(collection, IterableCollection.class, calledAs,
				"listEnumerator", "objectIterator", "enumerator", "copyIterator", "typedIterator", "iterator_2",
				"cursor");
	}
	
}
