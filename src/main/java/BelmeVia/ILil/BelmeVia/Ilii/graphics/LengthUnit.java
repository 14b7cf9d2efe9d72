/*
 * Registers three named mask-flag values for length units through the BitFlags base: None as 0,
 * Inch as 1, and Cm as 2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class LengthUnit extends BitFlags.MaskFlags{		
	/**
	 Initializes a new instance of the LengthUnit class and registers its named values.
	 */
	LengthUnit(final Class type, final Class assembly) {
        super(type, assembly);
		addEntry("None", (long) 0);
		addEntry("Inch", (long) 1);
		addEntry("Cm", (long) 2);
    }
}
