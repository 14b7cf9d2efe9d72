/*
 * Holds a 2D affine transform as six doubles and applies it to points and rectangles. Factory
 * methods build rotation, shear and scale transforms. A point maps as x' = x*scaleX + y*shearX +
 * translateX and y' = x*shearY + y*scaleY + translateY. appendTo and toString emit the six entries
 * in storage order.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.collect.Types;
import app.arrays.MathUtils;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public final class AffineTransform2D {
    /**
     * Storage order is scaleX, shearY, shearX, scaleY, translateX, translateY; only the array
     * constructor checks that there are six entries.
     */
    private double[] matrix;

    public AffineTransform2D() {
        // Identity: unit scale, no shear, no translation.
        matrix = new double[]{1, 0, 0, 1, 0, 0};
    }

    public AffineTransform2D(double scaleX, double shearY, double shearX, double scaleY, double translateX, double translateY) {
        // The arguments are already in storage order, so they are passed straight to the array
        // constructor.
        this(new double[]{scaleX, shearY, shearX, scaleY, translateX, translateY});
    }

    public AffineTransform2D(AffineTransform2D other) {
        // The array is shared, not copied, so setTranslateX or setTranslateY on either instance
        // changes both.
        matrix = other.matrix;
    }

    public AffineTransform2D(double[] values) {
        // Only the length is checked; the caller's array is kept by reference, so later writes to
        // it change this transform.
        if (values.length != 6) {
            throw new OutOfRangeException();
        } else
            matrix = values;
    }

    /**
     * Converts a rotation given in quarter turns to radians.
     */
    public static double quadrantAngle(int quadrant) {
        // Only 1, 2 and 3 have their own angle; 0, negative values and anything above 3 give 0
        // radians.
        switch (quadrant) {
            case 1:
                return Math.PI / 2.0;
            case 2:
                return Math.PI;
            case 3:
                return 4.71238898038469;
            default:
                return 0;
        }
    }

    /**
     * The angle is in radians and the result has no translation; the entries are laid out as cos,
     * sin, -sin, cos.
     */
    public static AffineTransform2D rotation(double angle) {
        return new AffineTransform2D(new double[]
                {
                        MathUtils.cos(angle),
                        MathUtils.sin(angle),
                        MathUtils.sin(angle) * -1,
                        MathUtils.cos(angle), 0, 0,
                });
    }

    public static AffineTransform2D shear(double angleX, double angleY) {
        return new AffineTransform2D(new double[]
                {
                        1,
                        MathUtils.tan(angleX),
                        MathUtils.tan(angleY),
                        1, 0, 0,
                });
    }

    public static AffineTransform2D scale(double sx, double sy) {
        return new AffineTransform2D(new double[]
                {
                        sx, 0, 0, sy, 0, 0,
                });
    }

    public final double getShearY() {
        return matrix[1];
    }

    public final double getScaleX() {
        return matrix[0];
    }

    /**
     * This writes straight into the backing array, which may be shared with a copy made by the
     * copy constructor.
     */
    public final void setTranslateX(double value) {
        matrix[4] = value;
    }

    /**
     * Size2D carries a point here, with width as x and height as y; for example, scale(2, 3) maps
     * (1, 1) to (2, 3).
     */
    public final Size2D transform(Size2D point) {
        return new Size2D(
                point.getWidth() * getScaleX() + point.getHeight() * getShearX() + getTranslateX(),
                point.getWidth() * getShearY() + point.getHeight() * getScaleY() + getTranslateY()
        );
    }

    public final double getScaleY() {
        return matrix[3];
    }

    public final double getShearX() {
        return matrix[2];
    }

    /**
     * Writes the six values into a new LazyArray bound to the document, in the same order the
     * matrix stores them.
     */
    public final ArrayNode appendTo(CosDocument document) {
        ArrayNode array = new LazyArray(document);

        array.add(new NumberValue(getScaleX()));
        array.add(new NumberValue(getShearY()));
        array.add(new NumberValue(getShearX()));
        array.add(new NumberValue(getScaleY()));
        array.add(new NumberValue(getTranslateX()));
        array.add(new NumberValue(getTranslateY()));

        return array;
    }

    /**
     * Returns the bounding box of the four transformed corners of the rectangle.
     */
    public final Bounds transformRectangle(Bounds rectangle) {
        // All four corners are transformed because a rotation or shear can move any corner to an
        // extreme of the result.
        Size2D[] points = new Size2D[]
                {
                        new Size2D(rectangle.getLeft(), rectangle.getTop()),
                        new Size2D(rectangle.getLeft(), rectangle.getBottom()),
                        new Size2D(rectangle.getRight(), rectangle.getTop()),
                        new Size2D(rectangle.getRight(), rectangle.getBottom()),
                };

        // These zeros are only placeholders, because the first corner overwrites them, so the
        // origin is never pulled into the box.
        double right, top, bottom = top = right = 0;
        double left = 0;

        for (int i = 0; i < 4; i++) {
            Size2D point = transform(points[i]);

            // The first transformed corner seeds all four extremes, and later corners widen them.
            // For example, scale(-1, 1) on left 0, right 2 gives left -2, right 0.
            if (i == 0) {
                bottom = top = point.getHeight();
                left = right = point.getWidth();
            } else {
                left = MathUtils.minDouble(left, point.getWidth());
                right = MathUtils.maxDouble(right, point.getWidth());
                bottom = MathUtils.minDouble(bottom, point.getHeight());
                top = MathUtils.maxDouble(top, point.getHeight());
            }
        }

        // The Bounds constructor takes left, bottom, right, top in that order.
        return new Bounds(left, bottom, right, top);
    }

    public final void setTranslateY(double value) {
        matrix[5] = value;
    }

    @Override
    public final boolean equals(Object other) {
        // Two transforms are equal when all six entries match exactly with ==. Any other object
        // falls back to the inherited equals.
        AffineTransform2D instance = Types.cast(other, AffineTransform2D.class);

        if (instance != null)
            return instance.getScaleX() == getScaleX() && instance.getShearY() == getShearY() && instance.getShearX() == getShearX() && instance.getScaleY() == getScaleY() && instance.getTranslateX() == getTranslateX() &&
                    instance.getTranslateY() == getTranslateY();
        else
            return super.equals(other);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        for (double value : matrix)
            result = 31 * result + Double.hashCode(value + 0.0);
        return result;
    }

    public final double getTranslateY() {
        return matrix[5];
    }

    public final double getTranslateX() {
        return matrix[4];
    }

    @Override
    public final String toString() {
        // Prints the six entries in storage order inside square brackets.
        return StringHelper.formatMessage("[ {0}, {1}, {2}, {3}, {4}, {5} ]", getScaleX(), getShearY(), getShearX(), getScaleY(), getTranslateX(), getTranslateY());
    }
}
