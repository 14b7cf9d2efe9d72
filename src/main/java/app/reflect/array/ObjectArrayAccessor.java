/*
 * Reads and writes any reference-type array by casting it to Object[]; a value that the array's
 * runtime element type rejects throws ArrayStoreException.
 */
package app.reflect.array;

final class ObjectArrayAccessor<T> implements ArrayElementAccess<T> {
	@Override
	public final void set(Object a, int index, T value) {
		Object[] array = (Object[])a;

		array[index] = value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final T get(Object a, int index) {
		Object[] array = (Object[])a;

		return (T)array[index];
	}
}
