/*
 * Undoes only the scale part of a matrix; only its X and Y scale factors are read.
 */
package app.draw.ops;

import drawing.paint.Matrix;

public final class LockProvider {

    // Returns a matrix that scales by the reciprocals of the given matrix's scale factors.
    public static Matrix inverseScale(Matrix affineTransform) {
        Matrix scale = new Matrix();
        // A scale X of 2 gives 0.5; a zero factor gives infinity under float division rather than
        // an exception.
        scale.setScale(1.0F / affineTransform.getScaleX(), 1.0F / affineTransform.getScaleY(), 0);
        return scale;
    }
}
