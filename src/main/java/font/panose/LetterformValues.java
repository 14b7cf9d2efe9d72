/*
 * Names the letterform values 0 through 15; Letterform registers this table for byte 7 of a
 * Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class LetterformValues extends MaskFlags {
    LetterformValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        // Entries 2 to 8 are the Normal_ forms and 9 to 15 the Oblique_ forms, in the same order
        // of seven. Subtracting 7 from an Oblique_ value gives its Normal_ match, for example 9
        // and 2 for Contact.
        this.addEntry("Normal_Contact", 2);
        this.addEntry("Normal_Weighted", 3);
        this.addEntry("Normal_Boxed", 4);
        this.addEntry("Normal_Flattened", 5);
        this.addEntry("Normal_Rounded", 6);
        this.addEntry("Normal_OffCenter", 7);
        this.addEntry("Normal_Square", 8);
        this.addEntry("Oblique_Contact", 9);
        this.addEntry("Oblique_Weighted", 10);
        this.addEntry("Oblique_Boxed", 11);
        this.addEntry("Oblique_Flattened", 12);
        this.addEntry("Oblique_Rounded", 13);
        this.addEntry("Oblique_OffCenter", 14);
        this.addEntry("Oblique_Square", 15);

    }

}
