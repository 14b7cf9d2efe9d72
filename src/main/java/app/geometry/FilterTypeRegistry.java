/*
 * Registers the three resampling filter names with the flag values 0, 1 and 2.
 */
package app.geometry;

import image.png.util.BitFlags;

/**
 * Type of filter to apply for image resampling
 */
final class FilterTypeRegistry extends BitFlags.MaskFlags {

    FilterTypeRegistry(Class underlyingType, Class source) {
        super(underlyingType, source);
        addEntry("Adaptive", 0L);
        addEntry("Lanczos3", 1L);
        addEntry("Wbrf", 2L);
    }
}
