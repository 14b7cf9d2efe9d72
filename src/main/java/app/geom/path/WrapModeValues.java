/*
 * Names the WrapMode values: Tile through TileFlipXY take 0 to 3, and Clamp, the paint's default,
 * takes 4.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class WrapModeValues extends BitFlags.MaskFlags {
	WrapModeValues(Class enumType, Class valueType) {
		super(enumType, valueType);
		
		addEntry("Tile", 0x0L);
		addEntry("TileFlipX", 0x1L);
		addEntry("TileFlipY", 0x2L);
		addEntry("TileFlipXY", 0x3L);
		addEntry("Clamp", 0x4L);
	}
}
