/*
 * A flags type that cannot be instantiated; its static block registers the flag table, with
 * Integer as the numeric type, when the class loads.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final class ShapeLayoutFlags extends BitFlags {
    private ShapeLayoutFlags() {
        super();
    }

    static {
        register(new ShapeLayoutFlagsType(ShapeLayoutFlags.class,Integer.class));
    }
}
