/*
 * Holds one mutable Matrix reference with no copying or validation, so callers share
 * whatever instance they set.
 */
package app.drawing.model;

import drawing.paint.Matrix;

public class StyleHolder {

    /** Gets. Sets. */
    private Matrix style;

    public final Matrix getStyle () {
        return style;
    }

    public final void setStyle (Matrix value) {
        style = value;
    }
}
