/*
 * Names line cap values: the plain caps Flat, Square, Round and Triangle take 0 to 3, the anchor
 * caps are 0x10 plus a shape code from 0 to 4, AnchorMask 0xF0 covers the anchor bits, and Custom
 * is 0xFF.
 */
package app.geom.path;

import image.png.util.BitFlags;

final class LineCap  extends BitFlags.MaskFlags{
        
        LineCap(Class enumType, Class valueType) {
			super(enumType, valueType);
			
			addEntry("AnchorMask", 0xF0L);
			addEntry("ArrowAnchor", 0x14L);
			addEntry("Custom", 0xFFL);
			addEntry("DiamondAnchor", 0x13L);
			addEntry("Flat", 0x0L);
			addEntry("NoAnchor", 0x10L);
			addEntry("Round", 0x2L);
			addEntry("RoundAnchor", 0x12L);
			addEntry("Square", 0x1L);
			addEntry("SquareAnchor", 0x11L);
			addEntry("Triangle", 0x3L);
		}
	}
