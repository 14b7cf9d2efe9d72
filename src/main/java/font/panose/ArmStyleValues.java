/*
 * Names the arm-style values 0 through 11; ArmStyle registers this table for byte 6 of a Panose.
 */
package font.panose;

import image.png.util.BitFlags.MaskFlags;

final class ArmStyleValues extends MaskFlags {
    ArmStyleValues(Class enumType,Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("Any", 0);
        this.addEntry("NoFit", 1);
        // StraightArms_ fills 2 to 6 and NonStraightArms_ fills 7 to 11, in the same order. Adding
        // 5 to a StraightArms_ value gives its NonStraightArms_ match, for example 2 and 7 for
        // Horizontal.
        this.addEntry("StraightArms_Horizontal", 2);
        this.addEntry("StraightArms_Wedge", 3);
        this.addEntry("StraightArms_Vertical", 4);
        this.addEntry("StraightArms_SingleSerif", 5);
        this.addEntry("StraightArms_DoubleSerif", 6);
        this.addEntry("NonStraightArms_Horizontal", 7);
        this.addEntry("NonStraightArms_Wedge", 8);
        this.addEntry("NonStraightArms_Vertical", 9);
        this.addEntry("NonStraightArms_SingleSerif", 10);
        this.addEntry("NonStraightArms_DoubleSerif", 11);

    }

}
