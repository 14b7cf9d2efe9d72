/*
 * Registers ArmStyleValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class ArmStyle extends BitFlags {

    static {
        ArmStyle.register(new ArmStyleValues(ArmStyle.class, Integer.class)); }
}
