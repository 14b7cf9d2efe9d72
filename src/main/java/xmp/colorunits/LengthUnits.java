/*
 * Non-instantiable holder that registers the length-unit entries during class initialization.
 */
package xmp.colorunits;

import image.png.util.BitFlags;

public final class LengthUnits extends BitFlags
{
    private LengthUnits() {
    }

    static {
        register(new LengthUnit(LengthUnits.class, Integer.class));
    }
}
