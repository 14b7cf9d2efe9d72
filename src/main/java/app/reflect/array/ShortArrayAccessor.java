/*
 * Reads and writes short[] elements as boxed Short values; a null value fails when unboxed.
 */
package app.reflect.array;

final class ShortArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		short[] array = (short[])a;

		array[index] = (Short)value;
	}

	@Override
	public final Object get(Object a, int index) {
		short[] array = (short[])a;

		return array[index];
	}
}
