package app.collections2;

/**
 * Position-based list contract: get, set, insert and remove by index, and find an item's index.
 */
public interface List2<T> extends ObjectCollection<T> {

	T get(int index);
	
	void removeAt(int index);
	
	T set(int index, T item);
	
	/** The index of the first item equal to the given one, or -1; a list implements indexOf, indexOf3 or indexOfItem. */
	default int indexOf(Object item) {
		return (Integer) app.arrays.MethodAliases.call1(this, List2.class, "indexOf", Object.class, item, "indexOf", "indexOf3", "indexOfItem");
	}

	default int indexOf3(Object item) {
		return (Integer) app.arrays.MethodAliases.call1(this, List2.class, "indexOf3", Object.class, item, "indexOf", "indexOf3", "indexOfItem");
	}
	
	void insert(int index, T item);
	
}
