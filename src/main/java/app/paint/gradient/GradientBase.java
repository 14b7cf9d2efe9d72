/*
 * What every multi-stop gradient holds: the stop fractions with their colours, the cycle method
 * past the ends, the colour space the colours are blended in, and the gradient transform. The
 * arrays and the transform are copied, so later changes by the caller do not reach the gradient.
 * toAwtGradient hands the same stops, cycle method, colour space and transform to the JDK's
 * linear gradient paint, which draws it.
 */
package app.paint.gradient;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public abstract class GradientBase {
    private final float[] fractions;
    private final Color[] colors;
    private final CycleMethod cycleMethod;
    private final ColorSpace2 colorSpace;
    private final AffineTransform gradientTransform;

    protected GradientBase(float[] fractions, Color[] colors, CycleMethod cycleMethod,
                           ColorSpace2 colorSpace, AffineTransform gradientTransform) {
        this.fractions = fractions.clone();
        this.colors = colors.clone();
        this.cycleMethod = cycleMethod;
        this.colorSpace = colorSpace;
        this.gradientTransform = new AffineTransform(gradientTransform);
    }

    /**
     * The JDK paint for a linear gradient from start to end with this gradient's settings; the two
     * enums share their constant names with the JDK's.
     */
    protected final java.awt.LinearGradientPaint toAwtGradient(Point2D start, Point2D end) {
        return new java.awt.LinearGradientPaint(start, end, this.fractions, this.colors,
                MultipleGradientPaint.CycleMethod.valueOf(this.cycleMethod.name()),
                MultipleGradientPaint.ColorSpaceType.valueOf(this.colorSpace.name()),
                this.gradientTransform);
    }
}
