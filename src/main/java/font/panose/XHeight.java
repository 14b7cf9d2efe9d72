/*
 * Registers XHeightValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class XHeight extends BitFlags {

    static {
        XHeight.register(new XHeightValues(XHeight.class, Integer.class)); }
}
