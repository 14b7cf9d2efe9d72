/*
 * Declares index-based removal, lookup and access over a sized collection.
 */
package app.collections;

public interface IndexedList extends SizedCollection {
	void removeAt(int index);

	int indexOf2(Object value);

	Object get4(int index);
}
