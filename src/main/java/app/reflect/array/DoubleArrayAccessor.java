/*
 * Reads and writes double[] elements as boxed Double values; a null value fails when unboxed.
 */
package app.reflect.array;

final class DoubleArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		double[] array = (double[])a;

		array[index] = (Double)value;
	}

	@Override
	public final Object get(Object a, int index) {
		double[] array = (double[])a;

		return array[index];
	}
}
