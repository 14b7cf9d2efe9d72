/*
 * Supplies the five brush type codes, numbered consecutively 0 through 4, for BrushType to
 * register.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

final class BrushTypeValues extends BitFlags.MaskFlags {

	BrushTypeValues(Class Enum, Class FlagType){
		super(Enum, FlagType);

		// Solid color takes 0, so it can't be detected as a set bit, only as a whole value.
		addEntry("BrushTypeSolidColor",      0L);
		addEntry("BrushTypeHatchFill",       1L);
		addEntry("BrushTypeTextureFill",     2L);
		addEntry("BrushTypePathGradient",    3L);
		addEntry("BrushTypeLinearGradient",  4L);
	}

}
