/*
 * Adds a size, a self reference and copying into an ObjectArray.
 */
package app.collections;

import app.array2.ObjectArray;

public interface SizedCollection<T> extends TypedIterable<T> {
	public Object getSelf();

	void copyInto(ObjectArray array, int index);

	int size();
}
