/*
 * Reads and writes int[] elements as boxed Integer values; a null value fails when unboxed.
 */
package app.reflect.array;

final class IntArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		int[] array = (int[])a;

		array[index] = (Integer)value;
	}

	@Override
	public final Object get(Object a, int index) {
		int[] array = (int[])a;

		return array[index];
	}
}
