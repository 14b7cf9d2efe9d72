/*
 * Maps layout flag names to values. Each value is a distinct power of two, so flags can be
 * combined with a bitwise OR and tested independently. For example, NoWrap together with NoClip is
 * 4096 | 16384 = 20480. Any new entry must use an unused bit.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class ShapeLayoutFlagsType extends BitFlags.SingleBitFlags {
    ShapeLayoutFlagsType(Class valueType, Class numberType) {
        super(valueType,numberType);
        addEntry("DirectionRightToLeft",1L);
        addEntry("DirectionVertical",2L);
        addEntry("FitBlackBox",4L);
        addEntry("DisplayFormatControl",32L);
        addEntry("NoFontFallback",1024L);
        addEntry("MeasureTrailingSpaces",2048L);
        addEntry("NoWrap",4096L);
        addEntry("LineLimit",8192L);
        addEntry("NoClip",16384L);
    }
}
