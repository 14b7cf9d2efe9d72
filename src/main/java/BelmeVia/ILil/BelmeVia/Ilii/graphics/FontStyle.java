/*
 * Registers font style flags as single bits so they combine by OR: Bold 1 plus Italic 2 gives 3,
 * while Regular is 0 with no bit set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class FontStyle extends BitFlags.SingleBitFlags{
	/**
	 Initializes a new instance of the FontStyle class and registers its named values.
	 */
	FontStyle(final Class type, final Class assembly) {
        super(type, assembly);
		addEntry("Regular", (long) 0);
		addEntry("Bold", (long) 1);
		addEntry("Italic", (long) 2);
		addEntry("Underline", (long) 4);
		addEntry("Strikeout", (long) 8);
    }
}
