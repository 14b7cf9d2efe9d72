/*
 * Names the serif-style values 0 through 15; SerifStyle registers this table for byte 1 of a
 * Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class SerifStyleValues extends MaskFlags {
    SerifStyleValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        // Sixteen entries fill 0 to 15 with no gaps and no repeated value, so each byte value in
        // that range matches exactly one name.
        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        this.addEntry("Cove", 2);
        this.addEntry("ObtuseCove", 3);
        this.addEntry("SquareCove", 4);
        this.addEntry("ObtuseSquareCove", 5);
        this.addEntry("Square", 6);
        this.addEntry("Thin", 7);
        this.addEntry("Bone", 8);
        this.addEntry("Exaggerated", 9);
        this.addEntry("Triangle", 10);
        this.addEntry("NormalSans", 11);
        this.addEntry("ObtuseSans", 12);
        this.addEntry("PerpSans", 13);
        this.addEntry("Flared", 14);
        this.addEntry("Rounded", 15);

    }

}
