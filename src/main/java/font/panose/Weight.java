/*
 * Registers WeightValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class Weight extends BitFlags {

    static {
        Weight.register(new WeightValues(Weight.class, Integer.class)); }
}
