/*
 * Lists twelve color-space names with consecutive mask values 0 through 11, used when ColorSpaces
 * registers them.
 */
package xmp.colorunits;

import image.png.util.BitFlags;

final class ColorSpace2 extends BitFlags.MaskFlags
{
    ColorSpace2(Class<? extends BitFlags> keyType, Class<? extends Number> valueType) {
        super(keyType, valueType);

        // Value 0 is reserved for the entry named Invalid; real spaces start at 1.
        addEntry("Invalid", 0L);
        addEntry("Pantone", 1L);
        addEntry("CMYK", 2L);
        addEntry("CMYK255", 3L);
        addEntry("CMY", 4L);
        addEntry("RGB", 5L);
        addEntry("HSB", 6L);
        addEntry("HLS", 7L);
        addEntry("BW", 8L);
        addEntry("Gray", 9L);
        addEntry("YIQ255", 10L);
        addEntry("LAB", 11L);
    }
}
