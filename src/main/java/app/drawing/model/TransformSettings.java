/*
 * Carries a width, aspect and angle as floats plus a Matrix matrix, all plain mutable fields
 * read and written by accessors with no validation.
 */
package app.drawing.model;

import drawing.paint.Matrix;
import app.array2.MessageFormat;

public class TransformSettings {

    /** Gets. Sets. */
    private float width;

    /** Gets. Sets. */
    private float aspect;

    /** Gets. Sets. */
    private float angle;

    /** Gets. Sets The transform matrix. */
    private Matrix matrix;

    public final void setMatrix (Matrix value) {
        matrix = value;
    }

    public final float getWidth () {
        return width;
    }

    public final void setWidth (float value) {
        width = value;
    }

    public final void setAspect (float value) {
        aspect = value;
    }

    public final float getAspect () {
        return aspect;
    }

    public final Matrix getMatrix () {
        return matrix;
    }

    public final void setAngle (float value) {
        angle = value;
    }

    public final float getAngle () {
        return angle;
    }

    @Override
    public String toString () {
        // Placeholders 0 to 3 follow the argument order width, aspect, angle, matrix, so
        // reordering either side mislabels the output.
        return MessageFormat.formatInvariant ("[Width: {0}, Aspect: {1}, Angle: {2}, Matrix: {3}]", width, aspect, angle, matrix);
    }
}
