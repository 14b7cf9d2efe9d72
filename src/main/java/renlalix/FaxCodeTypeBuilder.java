/*
 * Supplies the named entries for FaxCodeType, mapping the names Null through EOL to the
 * consecutive values 0 to 12 in declaration order.
 */
package renlalix;

import image.png.util.BitFlags;

final class FaxCodeTypeBuilder extends BitFlags.MaskFlags {
    FaxCodeTypeBuilder(final Class valueType, final Class numberType) {
        // The superclass is set up with the value and number types first; each addEntry call that
        // follows adds one name/value pair.
        super(valueType, numberType);
        this.addEntry("Null", 0L);
        this.addEntry("Pass", 1L);
        this.addEntry("Horiz", 2L);
        this.addEntry("V0", 3L);
        this.addEntry("VR", 4L);
        this.addEntry("VL", 5L);
        this.addEntry("Ext", 6L);
        this.addEntry("TermW", 7L);
        this.addEntry("TermB", 8L);
        this.addEntry("MakeUpW", 9L);
        this.addEntry("MakeUpB", 10L);
        this.addEntry("MakeUp", 11L);
        this.addEntry("EOL", 12L);
    }
}
