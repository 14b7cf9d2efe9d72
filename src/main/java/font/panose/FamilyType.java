/*
 * Registers FamilyTypeValues once, when this class is first initialized.
 */
package font.panose;

import image.png.util.BitFlags;

public final class FamilyType extends BitFlags {	

    static {
        FamilyType.register(new FamilyTypeValues(FamilyType.class, Integer.class)); 
    }
}
