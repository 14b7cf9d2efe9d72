/*
 * Registers a CompressionMethod entry for this class with Short when the class loads; it has a
 * private constructor.
 */
package app.palette.registry;

import image.png.util.BitFlags;

public final class ShortPaletteRegistryHolder extends BitFlags {

    private ShortPaletteRegistryHolder() {

    }

    static {
        register(new CompressionMethod(ShortPaletteRegistryHolder.class, Short.class));
    }
}
