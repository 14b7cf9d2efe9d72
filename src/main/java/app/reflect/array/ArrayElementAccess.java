package app.reflect.array;

/**
 * Provides a way of accessing elements within an array.
 * @param <T> The type of element within the array.
 */

interface ArrayElementAccess<T> {
	/**
	 * Sets an item within the array.
	 * @param a The target array.
	 * @param index The index of the element to set.
	 * @param value A reference to the value to set.
	 */

	void set(Object a, int index, T value);

	/**
	 * Gets an item within the array.
	 * @param a The target array.
	 * @param index The index of the element to get.
	 * @return A reference to the value within the array.
	 */

	T get(Object a, int index);
}
