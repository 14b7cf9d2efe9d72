/*
 * Names the dash style values: Solid is 0, the four dash patterns take 1 to 4, and Custom is 5.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class DashStyle extends BitFlags.MaskFlags {
	DashStyle(Class enumType, Class valueType) {
		super(enumType, valueType);
		
		addEntry("Solid", 0x0L);
		addEntry("Dash", 0x1L);
		addEntry("Dot", 0x2L);
		addEntry("DashDot", 0x3L);
		addEntry("DashDotDot", 0x4L);
		addEntry("Custom", 0x5L);
	}
}
