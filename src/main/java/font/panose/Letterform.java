/*
 * Registers LetterformValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class Letterform extends BitFlags {

    static {
        Letterform.register(new LetterformValues(Letterform.class, Integer.class)); }
}
