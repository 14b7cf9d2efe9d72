/*
 * Names the proportion values 0 through 9; Proportion registers this table for byte 3 of a Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class ProportionValues extends MaskFlags {
    ProportionValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        this.addEntry("OldStyle", 2);
        this.addEntry("Modern", 3);
        this.addEntry("EvenWidth", 4);
        this.addEntry("Expanded", 5);
        this.addEntry("Condensed", 6);
        this.addEntry("VeryExpanded", 7);
        this.addEntry("VeryCondensed", 8);
        // Monospaced, at 9, is the highest value this table names.
        this.addEntry("Monospaced", 9);

    }

}
