/*
 * Non-instantiable holder that registers the color-space entry set once, during class
 * initialization.
 */
package xmp.colorunits;

import image.png.util.BitFlags;

public final class ColorSpaces extends BitFlags
{
    private ColorSpaces() {
    }

    static {
        register(new ColorSpace2(ColorSpaces.class, Integer.class));
    }
}
