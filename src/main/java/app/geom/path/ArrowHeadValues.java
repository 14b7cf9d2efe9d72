/*
 * Names the dash cap values, the shape given to both ends of each dash: Flat is 0, Round 2 and
 * Triangle 3.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class ArrowHeadValues extends BitFlags.MaskFlags {
	ArrowHeadValues(Class enumType, Class valueType) {
		super(enumType, valueType);

		addEntry("Flat", 0x0L);
		addEntry("Round", 0x2L);
		addEntry("Triangle", 0x3L);
	}
}
