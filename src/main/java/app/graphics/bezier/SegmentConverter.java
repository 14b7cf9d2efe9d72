/*
 * Converts between float points and integer points, one at a time, as flat arrays or as arrays of
 * rows. The float-to-int direction rounds each coordinate, and the other direction copies it.
 */
package app.graphics.bezier;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;

public final class SegmentConverter {
    // Coordinates are rounded half to even.
    public static Point2[] toSegments(MutablePoint[] points) {
        // The result has the input's length and order, so an empty input gives an empty array.
        Point2[] converted = (Point2[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(Point2.class), points.length));
        int index = 0;

        for (MutablePoint point : points) {
            // For example, 2.5 becomes 2, 3.5 becomes 4 and -1.5 becomes -2.
            converted[index] =
                new Point2(
                    TypeUtil.toInt(MathOps.roundHalfEven(point.getX())),
                    TypeUtil.toInt(MathOps.roundHalfEven(point.getY())));
            index++;
        }

        return converted;
    }

    public static Point2 toSegment(MutablePoint point) {
        return new Point2(
            TypeUtil.toInt(MathOps.roundHalfEven(point.getX())),
            TypeUtil.toInt(MathOps.roundHalfEven(point.getY())));
    }

    public static MutablePoint toPoint(Point2 point) {
        return new MutablePoint(point.getX(), point.getY());
    }

    public static MutablePoint[][] toPointRows(Point2[][] matrix) {
        // Each row is converted on its own, so rows of different lengths keep their lengths.
        MutablePoint[][] converted = new MutablePoint[matrix.length][];
        for (int index = 0; index < matrix.length; index++) {
            converted[index] = toPoints(matrix[index]);
        }
        return converted;
    }

    public static MutablePoint[] toPoints(Point2[] points) {
        MutablePoint[] converted = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class), points.length));
        int index = 0;

        for (Point2 point : points) {
            converted[index] = new MutablePoint(point.getX(), point.getY());
            index++;
        }

        return converted;
    }
}
