/*
 * What every multi-stop gradient holds: the stop fractions with their colours, the cycle method
 * past the ends, the colour space the colours are blended in, and the gradient transform. The
 * arrays and the transform are copied, so later changes by the caller do not reach the gradient.
 */
package app.paint.gradient;

import java.awt.Color;
import java.awt.geom.AffineTransform;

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
}
