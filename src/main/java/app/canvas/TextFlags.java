/*
 * Defines the names of the text flag bits, each mapped to a single-bit value, in a set that
 * BitFlags can use to look flags up by name or value.
 */
package app.canvas;

import image.png.util.BitFlags;

final class TextFlags extends BitFlags.SingleBitFlags {
    TextFlags(Class flagsType, Class valueType) {
        super(flagsType, valueType);
        addEntry("DirectionRightToLeft", 1L);
        addEntry("DirectionVertical", 2L);
        addEntry("DisplayFormatControl", 32L);
        addEntry("FitBlackBox", 4L);
        addEntry("LineLimit", 8192L);
        addEntry("MeasureTrailingSpaces", 2048L);
        addEntry("NoClip", 16384L);
        addEntry("NoFontFallback", 1024L);
        addEntry("NoWrap", 4096L);
    }
}
