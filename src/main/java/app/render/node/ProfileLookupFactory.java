/*
 * Produces a solid brush in a colour fixed at construction.
 */
package app.render.node;

import drawing.paint.ArgbColor;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

/**
 * Creates a solid paint from the given color.
 */
public class ProfileLookupFactory implements NodeFactory {

    /**
     * Color used by the paint.
     */
    private final ArgbColor source;

    /**
     * Creates the factory.
     *
     * @param destination color used by the paint
     */
    public ProfileLookupFactory(final ArgbColor destination) {
        super();
        this.source = destination;
    }

    /**
     * {@inheritDoc}
     * <p>creates a solid paint.</p>
     */
    @Override
    public final Paint2 createNode(final RectangleF bitmap) {

        // The rectangle is ignored; each call returns a new brush built from the same colour,
        // whatever area is requested.
        return new SolidBrush(this.source);
    }
}
