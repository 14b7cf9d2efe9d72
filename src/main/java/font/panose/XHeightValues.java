/*
 * Names the x-height values 0 through 7; XHeight registers this table for byte 9 of a Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class XHeightValues extends MaskFlags {
    XHeightValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        // Constant_ takes 2 to 4 and Ducking_ takes 5 to 7, each group ordered Small, Standard,
        // Large.
        this.addEntry("Constant_Small", 2);
        this.addEntry("Constant_Standard", 3);
        this.addEntry("Constant_Large", 4);
        this.addEntry("Ducking_Small", 5);
        this.addEntry("Ducking_Standard", 6);
        this.addEntry("Ducking_Large", 7);

    }

}
