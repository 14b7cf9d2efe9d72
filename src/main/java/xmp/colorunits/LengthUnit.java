/*
 * Defines the two length-unit entries, Inches as mask value 0 and Meters as 1.
 */
package xmp.colorunits;

import image.png.util.BitFlags;

final class LengthUnit extends BitFlags.MaskFlags
{
    LengthUnit(Class<? extends BitFlags> keyType, Class<? extends Number> valueType) {
        super(keyType, valueType);

        addEntry("Inches", 0L);
        addEntry("Meters", 1L);
    }
}
