package app.collections2;

/**
 * Position-based list contract: get, set, insert and remove by index, and find an item's index.
 */
public interface List2<T> extends ObjectCollection<T> {

	Object get(int index);
	
	void removeAt(int index);
	
	void set(int index, Object item);
	
	int indexOf(Object item);
	
	void insert(int index, Object item);
	
}
