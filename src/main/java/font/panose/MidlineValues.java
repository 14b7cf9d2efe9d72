/*
 * Names the midline values 0 through 13; Midline registers this table for byte 8 of a Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class MidlineValues extends MaskFlags {
    MidlineValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        // Four groups of three (Standard_, High_, Constant_ and Low_) start at 2, 5, 8 and 11,
        // each ordered Trimmed, Pointed, Serifed. For example, 9 is Constant_Pointed.
        this.addEntry("Standard_Trimmed", 2);
        this.addEntry("Standard_Pointed", 3);
        this.addEntry("Standard_Serifed", 4);
        this.addEntry("High_Trimmed", 5);
        this.addEntry("High_Pointed", 6);
        this.addEntry("High_Serifed", 7);
        this.addEntry("Constant_Trimmed", 8);
        this.addEntry("Constant_Pointed", 9);
        this.addEntry("Constant_Serifed", 10);
        this.addEntry("Low_Trimmed", 11);
        this.addEntry("Low_Pointed", 12);
        this.addEntry("Low_Serifed", 13);

    }
    
}
