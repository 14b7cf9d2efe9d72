/*
 * Registers the flag names ExactSize as 0 and ExactOrGreaterSize as 1.
 */
package array.pool;

final class SizeStrategyConfig extends image.png.util.BitFlags.MaskFlags {
	SizeStrategyConfig(Class parentEnumClass, Class _valueClass) {
		super(parentEnumClass, _valueClass);
		addEntry("ExactSize", 0L);
		addEntry("ExactOrGreaterSize", 1L);
	}

}
