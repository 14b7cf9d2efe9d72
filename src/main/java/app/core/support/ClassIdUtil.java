/*
 * Returns the size that SizeCalculator reports for a class's type information.
 */
package app.core.support;

import app.cache.array.SizeCalculator;
import app.arrays.TypeUtil;

public final class ClassIdUtil {
	public static int idOf(Class type) {
		return SizeCalculator.sizeOf(TypeUtil.typeOf(type));
	}
}
