/*
 * Creates arrays by element type at run time, primitive element types included, so a pool can
 * hold int[] as well as Object[] buffers.
 */
package app.lang;

import java.lang.reflect.Array;

public final class TypeUtils {
	private TypeUtils() {
	}

	/** A new array of the given element type and length, its slots at their default values. */
	public static Object newArray(Class<?> elementType, int length) {
		return Array.newInstance(elementType, length);
	}
}
