/*
 * Static helpers that build graphics-layer objects (points, rectangles, pens, font descriptors and
 * colours) from drawing and canvas model values. Each call builds a new result from its argument
 * alone, with no shared state. Both matrix methods rebuild a Matrix from another Matrix's six
 * components.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import drawing.paint.StrokeStyle;
import app.canvas.EmfPen;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.Point2F;
import app.raster.FontFactory;
import app.raster.ProfileCache;
import brush.gradient.GradientBrushes;

public final class ModelConverter {
    public static Matrix toMatrix(drawing.paint.Matrix matrix) {
        // Copies the six affine components into a new matrix in m11, m12, m21, m22, dx, dy order.
        return new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(),
                matrix.getM22(), matrix.getDx(), matrix.getDy());
    }

    public static drawing.paint.Matrix toComponents(Matrix matrix) {
        // Indices 0 to 5 are passed to the constructor by position, so the element array must hold
        // at least six values.
        float[] elements = matrix.getElements();
        return new drawing.paint.Matrix(elements[0], elements[1], elements[2],
                elements[3], elements[4], elements[5]);
    }

    public static FontDescriptor createDescriptor(MeasuredFont measuredFont,
                                                  ProfileCache cache, float scaleFactor,
                                                  int locale) {
        EmfPen font = FontFactory.createFontForRequest(measuredFont, cache);
        // Math.abs keeps the scaled size non-negative, so size -12 at scale 1.5 gives 18. Only the
        // low 8 bits of the units value are passed on, so 0x103 becomes 3.
        return new FontDescriptor(font.getFont().getName(),
                Math.abs(font.getSize() * scaleFactor), font.getStyle(), locale,
                font.getUnits() & 255);
    }

    public static MutablePoint toMutablePoint(Point2F floatPoint) {
        return new MutablePoint(floatPoint.getX(), floatPoint.getY());
    }

    public static Pen toDescriptor(StrokeStyle strokeStyle) {
        Pen resource =
                new Pen(GradientBrushes.createBrush(strokeStyle.getBrush()));
        resource.setScale(strokeStyle.getWidth());
        resource.setStartCap(strokeStyle.getLineCap());
        resource.setDashCap(strokeStyle.getEndCap());
        resource.setAlignment(strokeStyle.getPhaseIndex());
        resource.setMiterLimit(strokeStyle.getMiterLimit());
        resource.setWidth(strokeStyle.getDashOffset());
        resource.setEndCap(strokeStyle.getBlend());
        resource.setJoinStyle(strokeStyle.getJoin());
        resource.setDashPhase(strokeStyle.getDashStyle());
        // A dash pattern is copied only when the dash style value is 5; for any other style this
        // setter is not called.
        if (strokeStyle.getDashStyle() == 5) {
            resource.setDashPattern(strokeStyle.getDashes());
        }

        // The compound array is set only when custom dashes exist and the join style is not 1.
        // getJoinStyle reads back the value set above, so this check must come after setJoinStyle.
        if (strokeStyle.getCustomDashes().length > 0 &&
                resource.getJoinStyle() != 1) {
            resource.setCompoundArray(strokeStyle.getCustomDashes());
        }

        return resource;
    }

    public static MutablePoint[] toPointArray(FloatPoint[] array) {
        // A null input yields an empty array rather than null, so callers can iterate without
        // checking.
        if (array == null) {
            return new MutablePoint[0];
        } else {
            MutablePoint[] points = new MutablePoint[array.length];
            int index = 0;
            FloatPoint[] sourcePoints = array;
            int length = array.length;

            // Each point becomes a new MutablePoint in the same order, so the result always has
            // the input's length.
            for (int i = 0; i < length; ++i) {
                FloatPoint currentPoint = sourcePoints[i];
                points[index++] =
                        new MutablePoint(currentPoint.getX(), currentPoint.getY());
            }

            return points;
        }
    }

    public static RectangleF toSegment(FloatRect floatRect) {
        // The rectangle's location becomes the corner point and its width and height become the
        // size.
        return new RectangleF(toMutablePoint(floatRect.getLocation()),
                new SizeF(floatRect.getWidth(), floatRect.getHeight()));
    }

    public static Color2 toColor(ArgbColor color) {
        // Transparent colours map to Color2's default instead of their ARGB value. All other
        // colours go to fromIndex as their packed ARGB int.
        return color.isTransparent() ? Color2.getDefault() :
                Color2.fromIndex(color.getArgb());
    }
}
