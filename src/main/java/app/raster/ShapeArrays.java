/*
 * Converts between ArgbColor and ColorValue, mapping transparent colors to ColorValue.EMPTY on the
 * way to ColorValue; wrap keeps the raw value without that check.
 */
package app.raster;

import app.array2.ObjectArray;
import app.canvas.ColorValue;
import drawing.paint.ArgbColor;
import app.arrays.TypeUtil;

public final class ShapeArrays {

    public static ColorValue[] toNativeArray(ArgbColor[] colors) {

        ColorValue[] result = (ColorValue[]) ObjectArray
                .getArray(ObjectArray.createVector(TypeUtil.classOf(ColorValue.class), colors.length));

        // Each element of the new vector is filled in place through copyInto rather than replaced.
        for (int i = 0; i < result.length; i++) {
            (colors[i].isTransparent() ? ColorValue.EMPTY
                    : ColorValue.fromArgb(colors[i].getArgb()))
                        .copyInto(result[i]);
        }
 
        return result;
    }

    public static ArgbColor wrap(ColorValue argb) {
        return new ArgbColor(argb.getValue());
    }

    public static ColorValue unwrap(ArgbColor color) {
        if (color.isTransparent()) {
            return ColorValue.EMPTY;
        } else {
            return ColorValue.fromArgb(color.getArgb());
        }
    }
}
