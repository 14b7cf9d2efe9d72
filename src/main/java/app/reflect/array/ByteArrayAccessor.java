/*
 * Reads and writes byte[] elements as boxed Byte values; a null value fails when unboxed.
 */
package app.reflect.array;

final class ByteArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		byte[] array = (byte[])a;

		array[index] = (Byte)value;
	}

	@Override
	public final Object get(Object a, int index) {
		byte[] array = (byte[])a;

		return array[index];
	}
}
