package app.collections2;

/**
 * Collection contract over plain Objects, including a copy into an array starting at an offset.
 */
public interface ObjectCollection<T> extends IterableCollection<T> {
	
	/** Whether an item equal to the given one is in the collection, found by walking it. */
	default boolean contains(Object item) {
		for (Object element : this) {
			if (item == null ? element == null : item.equals(element))
				return true;
		}
		return false;
	}
	
	/** Adds an item; a read-only view such as a dictionary's keys or values refuses it. */
	default boolean add(T item) {
		throw new psd.error.NotSupportedException("The collection is read-only.");
	}
	
	/** Removes every item; a read-only view refuses it. */
	default void clear() {
		throw new psd.error.NotSupportedException("The collection is read-only.");
	}
	
	/** Copies the items, in iteration order, into output starting at start. */
	default void toArray(Object[] output, int start) {
		int i = start;
		for (Object item : this) {
			output[i++] = item;
		}
	}

	/** The same copy as toArray, under the name most collections implement. */
	default void toArray2(Object[] output, int start) {
		toArray(output, start);
	}
	
	int size();
}
