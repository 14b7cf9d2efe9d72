/*
 * Registers a ColorModes entry for this class with Short when the class loads; it cannot be
 * instantiated.
 */
package app.palette.registry;

import image.png.util.BitFlags;

public final class ShortPaletteRegistry extends BitFlags {

    private ShortPaletteRegistry() {

    }

    static {
        register(new ColorModes(ShortPaletteRegistry.class, Short.class));
    }
}
