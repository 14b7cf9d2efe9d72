/*
 * Names the member-kind bit flags, one bit per kind. All is 191, the sum of every entry except
 * Custom (64).
 */
package app.reflect;

import image.png.util.BitFlags.SingleBitFlags;

final class MemberFlags extends SingleBitFlags {
	MemberFlags(final Class enumClass, final Class numberClass) {
		super(enumClass, numberClass);
		addEntry("Constructor", 1L);
		addEntry("Event", 2L);
		addEntry("Field", 4L);
		addEntry("Method", 8L);
		addEntry("Property", 16L);
		addEntry("TypeInfo", 32L);
		addEntry("Custom", 64L);
		addEntry("NestedType", 128L);
		addEntry("All", 191L);
	}
}
