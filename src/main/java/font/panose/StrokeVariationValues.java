/*
 * Names the stroke-variation values 0 through 8; StrokeVariation registers this table, and
 * Panose.toString asks StrokeVariation for the name of byte 5.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class StrokeVariationValues extends MaskFlags
{
    StrokeVariationValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        // The values run from 0 to 8 with no gaps, so no entry exists above 8.
        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        this.addEntry("Gradual_Diagonal", 2);
        this.addEntry("Gradual_Transitional", 3);
        this.addEntry("Gradual_Vertical", 4);
        this.addEntry("Gradual_Horizontal", 5);
        this.addEntry("Rapid_Vertical", 6);
        this.addEntry("Rapid_Horizontal", 7);
        this.addEntry("Instant_Vertical", 8);

    }

}
