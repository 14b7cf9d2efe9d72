/*
 * A sized group of items that can be walked and copied into an array. getSyncRoot is the object
 * to lock on when the collection is shared between threads.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.SystemArray;

public interface ICollection<T> extends ResettableIterable<T>
{
	/** The number of items. */
	int size();

	/** Copies the items, in iteration order, into array starting at index. */
	default void copyTo(SystemArray array, int index) {
		int i = index;
		for (T item : this) {
			array.set(i++, item);
		}
	}

	/** The lock object; the collection itself unless it wraps another. */
	default Object getSyncRoot() {
		return this;
	}

	/** True when every member locks on getSyncRoot itself. */
	default boolean isSynchronized() {
		return false;
	}

	/** An iterator over the items that reset puts back before the first one. */
	@Override
	default ResettableIterator<T> iterator_2() {
		final Iterable<T> items = this;
		return new ResettableIterator<T>() {
			private java.util.Iterator<T> current = items.iterator();

			@Override
			public boolean hasNext() {
				return current.hasNext();
			}

			@Override
			public T next() {
				return current.next();
			}

			@Override
			public void reset() {
				current = items.iterator();
			}
		};
	}
}
