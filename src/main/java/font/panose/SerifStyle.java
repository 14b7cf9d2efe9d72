/*
 * Registers SerifStyleValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class SerifStyle extends BitFlags {

    static {
        SerifStyle.register(new SerifStyleValues(SerifStyle.class, Integer.class)); }
}
