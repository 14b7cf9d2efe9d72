package app.collections2;

/**
 * Position-based list contract: get, set, insert and remove by index, and find an item's index.
 */
public interface List2<T> extends ObjectCollection<T> {

	T get(int index);
	
	void removeAt(int index);
	
	T set(int index, T item);
	
	int indexOf(Object item);
	
	void insert(int index, T item);
	
}
