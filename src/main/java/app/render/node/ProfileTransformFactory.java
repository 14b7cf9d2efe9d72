/*
 * Produces a gradient paint from one colour, fixed at construction, and ArgbColor.defaultColor,
 * reusing the same colour for every call.
 */
package app.render.node;

import drawing.paint.ArgbColor;
import drawing.paint.GradientPaint2;
import drawing.paint.Paint2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

/**
 * Creates a gradient paint from the given color and the default color.
 */
public class ProfileTransformFactory implements NodeFactory {

    /**
     * Color used by the paint.
     */
    private final ArgbColor source;

    /**
     * Creates the factory.
     *
     * @param destination color used by the paint
     */
    public ProfileTransformFactory(final ArgbColor destination) {
        super();
        this.source = destination;
    }

    /**
     * {@inheritDoc}
     * <p>creates a gradient paint.</p>
     */
    @Override
    public final Paint2 createNode(final RectangleF bitmap) {

        // The rectangle is ignored, so every call returns a new gradient with the same colours and
        // settings, whatever area it is asked for.
        return new GradientPaint2(
                4,
                this.source, ArgbColor.defaultColor);
    }
}
