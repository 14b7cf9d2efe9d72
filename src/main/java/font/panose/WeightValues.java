/*
 * Names the weight values 0 through 11; Weight registers this table, and Panose.toString asks
 * Weight for the name of byte 2.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class WeightValues extends MaskFlags {
    WeightValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        this.addEntry("VeryLight", 2);
        this.addEntry("Light", 3);
        this.addEntry("Thin", 4);
        this.addEntry("Book", 5);
        this.addEntry("Medium", 6);
        this.addEntry("Demi", 7);
        // For example, a weight byte of 8 matches the entry named Bold.
        this.addEntry("Bold", 8);
        this.addEntry("Heavy", 9);
        this.addEntry("Black", 10);
        this.addEntry("Nord", 11);

    }

}
