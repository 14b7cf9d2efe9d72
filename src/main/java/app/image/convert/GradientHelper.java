/*
 * Adapts a drawing matrix for gradient painting: one method copies its six elements into a paint
 * Matrix, the other measures how far it moves a unit step.
 */
package app.image.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import drawing.paint.Matrix;
import app.array2.MathOps;

public final class GradientHelper {
    public static Matrix toGradientSpec(drawing.paint.Matrix matrix) {
        return new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getOffsetX(), matrix.getOffsetY());
    }

    public static void computeGradientDeltas(drawing.paint.Matrix matrix, float[] dx, float[] dy) {
        // Transforming the origin and (1, 1) and subtracting cancels the offset. A pure scale of 2
        // by 3 gives dx 2 and dy 3. The results are returned through the first slot of each array.
        MutablePoint[] points = {MutablePoint.newOrigin(), new MutablePoint(1.0f, 1.0f)};
        matrix.transformPoints(points);
        dx[0] = MathOps.absFloat(points[1].getX() - points[0].getX());
        dy[0] = MathOps.absFloat(points[1].getY() - points[0].getY());
    }
}
