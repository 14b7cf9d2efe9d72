/*
 * Reads and writes char[] elements as boxed Character values; a null value fails when unboxed.
 */
package app.reflect.array;

final class CharArrayAccessor implements ArrayElementAccess {
	@Override
	public final void set(Object a, int index, Object value) {
		char[] array = (char[])a;

		array[index] = (Character)value;
	}

	@Override
	public final Object get(Object a, int index) {
		char[] array = (char[])a;

		return array[index];
	}
}
