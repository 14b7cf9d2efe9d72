/*
 * Names the family-type values 0 through 5; FamilyType registers this table for byte 0 of a
 * Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class FamilyTypeValues extends MaskFlags {
    FamilyTypeValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        // Any and NoFit take 0 and 1, as they do in every table here.
        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        this.addEntry("TextAndDisplay", 2);
        this.addEntry("Script", 3);
        this.addEntry("Decorative", 4);
        this.addEntry("Pictorial", 5);

    }
}
