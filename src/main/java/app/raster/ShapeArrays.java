/*
 * Converts between ArgbColor and the canvas-level class of the same simple name, mapping
 * transparent colors to its EMPTY on the way there; wrap keeps the raw value without that check.
 */
package app.raster;

import app.array2.ObjectArray;
import drawing.paint.ArgbColor;
import app.arrays.TypeUtil;

public final class ShapeArrays {

    public static app.canvas.ArgbColor[] toNativeArray(ArgbColor[] colors) {

        app.canvas.ArgbColor[] result = (app.canvas.ArgbColor[]) ObjectArray
                .getArray(ObjectArray.createVector(TypeUtil.classOf(app.canvas.ArgbColor.class), colors.length));

        // Each element of the new vector is filled in place through copyInto rather than replaced.
        for (int i = 0; i < result.length; i++) {
            (colors[i].isTransparent() ? app.canvas.ArgbColor.EMPTY
                    : app.canvas.ArgbColor.fromArgb(colors[i].getArgb()))
                        .copyInto(result[i]);
        }
 
        return result;
    }

    public static ArgbColor wrap(app.canvas.ArgbColor argb) {
        return new ArgbColor(argb.getValue());
    }

    public static app.canvas.ArgbColor unwrap(ArgbColor color) {
        if (color.isTransparent()) {
            return app.canvas.ArgbColor.EMPTY;
        } else {
            return app.canvas.ArgbColor.fromArgb(color.getArgb());
        }
    }
}
