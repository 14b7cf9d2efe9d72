/*
 * Reads and writes long[] elements as boxed Long values; a null value fails when unboxed.
 */
package app.reflect.array;

final class LongArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		long[] array = (long[])a;

		array[index] = (Long)value;
	}

	@Override
	public final Object get(Object a, int index) {
		long[] array = (long[])a;

		return array[index];
	}
}
