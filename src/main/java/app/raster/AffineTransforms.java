/*
 * Converts between Transform2D and Matrix: toAffine passes the six stored values in array order,
 * and toMatrix rebuilds a Transform2D from the Matrix's scale, shear and translate getters.
 */
package app.raster;

import app.geom.path.Transform2D;
import drawing.paint.Matrix;

public final class AffineTransforms {
    public static Matrix toAffine(Transform2D transform) {
        float[] matrix = transform.getElements();
        return new Matrix(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
    }

    public static Transform2D toMatrix(Matrix affine) {
        return new Transform2D(affine.getScaleX(), affine.getShearY(), affine.getShearX(), affine.getScaleY(), affine.getTranslateX(), affine.getTranslateY());
    }
}
