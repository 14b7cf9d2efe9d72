/*
 * Wraps an integer code and two colors as a paint through the inherited createPaint and copy
 * hooks. Both colors are copied into ArgbColor instances the object creates for itself. Painting
 * uses only the foreground, while the code and the background are read through getters.
 */
package app.geom.path;

import java.awt.Paint;

public final class ParameterAnnotationFilter extends app.canvas.TransformedPaint {

    /**
     * Static table shared by all instances, with 53 rows of three numbers each. That is the same
     * count as the values 0 to 52 registered in AnnotationFilter.
     */
    private static double[][] cellSizes = new double[][]{
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 4.0, 1.0},
        {4.0, 4.0, 1.0},
        {4.0, 2.0, 1.0},
        {4.0, 4.0, 1.0},
        {8.0, 8.0, 1.0},
        {2.0, 2.0, 1.0},
        {4.0, 4.0, 1.0},
        {4.0, 2.0, 1.0},
        {4.0, 4.0, 1.0},
        {8.0, 4.0, 1.0},
        {8.0, 8.0, 1.0},
        {4.0, 4.0, 1.0},
        {4.0, 4.0, 1.0},
        {4.0, 4.0, 1.0},
        {4.0, 4.0, 1.0},
        {8.0, 8.0, 2.0},
        {8.0, 8.0, 2.0},
        {4.8999999999999995, 4.8999999999999995, 1.0},
        {4.8999999999999995, 4.8999999999999995, 1.0},
        {2.0, 2.0, 1.0},
        {2.0, 2.0, 1.0},
        {4.2, 4.2, 2.0},
        {4.2, 4.2, 2.0},
        {4.0, 8.0, 1.0},
        {4.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 4.0, 1.0},
        {8.0, 4.5, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {4.0, 4.0, 1.0},
        {8.0, 8.0, 1.0},
        {4.2, 4.2, 1.0},
        {4.0, 4.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0},
        {8.0, 8.0, 1.0}
    };

    private final int code;
    private final app.canvas.ArgbColor foreground = new app.canvas.ArgbColor();
    private final app.canvas.ArgbColor background = new app.canvas.ArgbColor();

    public ParameterAnnotationFilter(int c, app.canvas.ArgbColor fg, app.canvas.ArgbColor bg) {
        super();
        this.code = c;
        // Both colors must be non-null because copyInto is called on them. The object keeps its
        // own ArgbColor instances, never the caller's references.
        fg.copyInto(this.foreground);
        bg.copyInto(this.background);
    }

    @Override
    public final Paint createPaint() {
        return this.foreground.toAwtColor();
    }

    @Override
    public final Object copy() {
        return new ParameterAnnotationFilter(
            this.code,
            this.foreground.duplicate(),
            this.background.duplicate());
    }

    public final int getCode() {
        return code;
    }

    /** A hatch brush: 1. */
    @Override
    public final int getBrushType() {
        return 1;
    }

    public final app.canvas.ArgbColor getForeground() {
        // This is the internal instance, so changes made through it alter the color this paint
        // renders.
        return foreground;
    }

    public final app.canvas.ArgbColor getBackground() {
        return background;
    }

}
