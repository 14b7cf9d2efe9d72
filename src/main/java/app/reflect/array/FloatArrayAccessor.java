/*
 * Reads and writes float[] elements as boxed Float values; a null value fails when unboxed.
 */
package app.reflect.array;

final class FloatArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		float[] array = (float[])a;

		array[index] = (Float)value;
	}

	@Override
	public final Object get(Object a, int index) {
		float[] array = (float[])a;

		return array[index];
	}
}
