package app.collections2;

/**
 * Collection contract over plain Objects, including a copy into an array starting at an offset.
 */
public interface ObjectCollection<T> extends IterableCollection<T> {
	
	boolean contains(Object item);
	
	void add(Object item);
	
	void clear();
	
	void toArray(Object[] output, int start);
	
	int size();
}
