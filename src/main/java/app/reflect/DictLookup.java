/*
 * The name-to-number table of IntegerPrimitives, passing type and from to the MaskFlags
 * constructor. IntegerPrimitives declares no named values, so the table holds no entries.
 */
package app.reflect;

import image.png.util.BitFlags;
import image.png.util.BitFlags.MaskFlags;

final class DictLookup extends MaskFlags {

	DictLookup(Class<? extends BitFlags> type, Class<? extends Number> from) {
		super(type, from);
	}
}
