/*
 * Defines a linear gradient between two points. Stops, colors, cycle method, color space and
 * transform go to GradientBase, and the class keeps its own double-precision copies of the end
 * points. As a Paint it draws through the JDK's linear gradient paint built from those values.
 */
package app.paint.gradient;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public final class LinearGradient extends GradientBase implements Paint {

    private boolean linearInterp = false;
    private final Point2D startPoint;
    private final Point2D endPoint;

    public LinearGradient(float startX,
                          float startY,
                          float endX,
                          float endY,
                          float[] fractions,
                          Color[] colors,
                          CycleMethod cycleMethod,
                          float copyStartX,
                          float copyStartY,
                          boolean linearRGB,
                          AffineTransform transform) {
        // The linearRGB argument picks LINEAR_RGB over SRGB as the color space, and is also kept in
        // linearInterp after the delegated constructor returns.
        this(new Point2D.Float(startX, startY), new Point2D.Float(endX, endY), fractions, colors, cycleMethod, linearRGB ? ColorSpace2.LINEAR_RGB : ColorSpace2.SRGB, transform);
        this.linearInterp = linearRGB;
    }


    public LinearGradient(final Point2D start,
                          final Point2D end,
                          float[] fractions,
                          Color[] colors,
                          CycleMethod cycleMethod,
                          ColorSpace2 colorSpaceL,
                          AffineTransform gradientTransform) {
        // The superclass constructor runs before the null check, so it runs even when a point is
        // null and the NullPointerException follows.
        super(fractions, colors, cycleMethod, colorSpaceL, gradientTransform);

        if (start == null || end == null) {
            throw new NullPointerException("Start and end points must be" + " non-null");
        }

        // New Point2D.Double objects are built from the coordinates, so later changes to the
        // caller's points do not affect this gradient.
        this.startPoint = new Point2D.Double(start.getX(), start.getY());
        this.endPoint = new Point2D.Double(end.getX(), end.getY());

    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints) {
        return toAwtGradient(this.startPoint, this.endPoint).createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return toAwtGradient(this.startPoint, this.endPoint).getTransparency();
    }
}
