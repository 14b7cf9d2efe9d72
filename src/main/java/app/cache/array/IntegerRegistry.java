/*
 * Its static initializer registers an AllocationType that pairs this class with Integer through
 * BitFlags.register when the class loads.
 */
package app.cache.array;

import image.png.util.BitFlags;

/**
 * Registers {@link Integer} as an allocation type.
 */
public final class IntegerRegistry extends BitFlags {
    private IntegerRegistry() { }

    static {
        BitFlags.register(new AllocationType(IntegerRegistry.class, Integer.class));
    }
}
