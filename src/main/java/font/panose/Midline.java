/*
 * Registers MidlineValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class Midline extends BitFlags {

    static {
        Midline.register(new MidlineValues(Midline.class, Integer.class)); }
}
