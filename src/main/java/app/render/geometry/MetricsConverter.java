/*
 * Copies a Matrix's six affine entries into a Transform2D in the order m00, m10, m01, m11, m02,
 * m12; a null matrix maps to null.
 */
package app.render.geometry;

import drawing.paint.Matrix;

public final class MetricsConverter {
    public static app.geom.path.Transform2D convert(Matrix matrix) {
        return matrix != null ? new app.geom.path.Transform2D(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getDx(), matrix.getDy()) : null;
    }
}
