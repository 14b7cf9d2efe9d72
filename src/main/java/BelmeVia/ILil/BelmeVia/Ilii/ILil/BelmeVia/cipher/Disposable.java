/*
 * Registers five padding-mode names with the explicit values 1 to 5 in the MaskFlags table built
 * for the given class and enum type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import image.png.util.BitFlags;

final class Disposable extends BitFlags.MaskFlags  {
    Disposable(Class obj, Class enumType) {
        super(obj, enumType);
        this.addEntry("None", 1L);
        this.addEntry("PKCS7", 2L);
        this.addEntry("Zeros", 3L);
        this.addEntry("ANSIX923", 4L);
        this.addEntry("ISO10126", 5L);
    }
}
