/*
 * Reads and writes boolean[] elements as boxed Boolean values; a null value fails when unboxed.
 */
package app.reflect.array;

final class BooleanArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		boolean[] array = (boolean[])a;

		array[index] = (Boolean)value;
	}

	@Override
	public final Object get(Object a, int index) {
		boolean[] array = (boolean[])a;

		return array[index];
	}
}
