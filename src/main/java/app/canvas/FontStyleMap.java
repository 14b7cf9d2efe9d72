/*
 * Registers the FontStyle names with their bit values; Regular is 0 and each other name takes a
 * single bit, so Bold with Underline is 1 | 4 = 5.
 */
package app.canvas;

import image.png.util.BitFlags;

final class FontStyleMap extends BitFlags.SingleBitFlags {

	FontStyleMap(Class enumType, Class underlyingType) {
		super(enumType, underlyingType);
		
		this.addEntry("Bold", 1L);
		this.addEntry("Italic", 2L);
		this.addEntry("Regular", 0L);
		this.addEntry("Strikeout", 8L);
		this.addEntry("Underline", 4L);
		
	}

	
}
