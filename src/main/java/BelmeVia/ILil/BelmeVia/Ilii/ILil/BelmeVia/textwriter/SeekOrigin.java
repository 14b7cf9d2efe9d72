/*
 * Registers the seek origin names Begin, Current and End with the values 0, 1 and 2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import image.png.util.BitFlags.MaskFlags;

final class SeekOrigin extends MaskFlags {
    SeekOrigin(Class type, Class valueClass) {
        super(type, valueClass);
        addEntry("Begin", 0L);
        addEntry("Current", 1L);
        addEntry("End", 2L);
    }
}
