/*
 * Registers ProportionValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class Proportion extends BitFlags {

    static {
        Proportion.register(new ProportionValues(Proportion.class, Integer.class)); }
}
