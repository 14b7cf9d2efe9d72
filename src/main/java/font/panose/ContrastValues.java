/*
 * Names the contrast values 0 through 9; Contrast registers this table for byte 4 of a Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class ContrastValues extends MaskFlags {
    ContrastValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        // After Any and NoFit, values 2 to 9 rise in order from None to VeryHigh.
        this.addEntry("None", 2);
        this.addEntry("VeryLow", 3);
        this.addEntry("Low", 4);
        this.addEntry("MediumLow", 5);
        this.addEntry("Medium", 6);
        this.addEntry("MediumHigh", 7);
        this.addEntry("High", 8);
        this.addEntry("VeryHigh", 9);

    }

}
