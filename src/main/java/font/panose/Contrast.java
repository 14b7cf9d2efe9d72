/*
 * Registers ContrastValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class Contrast extends BitFlags {

    static {
        Contrast.register(new ContrastValues(Contrast.class, Integer.class)); }
}
