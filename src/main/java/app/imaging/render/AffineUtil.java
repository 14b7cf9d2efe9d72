/*
 * Static helpers that test a matrix for identity and duplicate a matrix by reading its six
 * components into a new one.
 */
package app.imaging.render;

import app.geom.path.Transform2D;
import drawing.paint.Matrix;

/**
 * Helpers for inspecting and copying matrices.
 */
public final class AffineUtil {

    public static final Transform2D instance = new Transform2D();

    public static boolean isIdentity(Matrix value) {
        // The comparison uses exact float equality, so a matrix whose M11 is 0.9999999 is not
        // reported as identity.
        return value.getM11() == 1.0f
                && value.getM12() == 0.0f
                && value.getM21() == 0.0f
                && value.getM22() == 1.0f
                && value.getDx() == 0.0f
                && value.getDy() == 0.0f;
    }

    public static Matrix copy(Matrix value) {
        return new Matrix(
                value.getM11(),
                value.getM12(),
                value.getM21(),
                value.getM22(),
                value.getDx(),
                value.getDy());
    }
}
