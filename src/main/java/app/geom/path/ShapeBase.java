/*
 * Base of the drawing shapes that own a java.awt.Shape as their geometry. The subclass builds
 * into getShape(); callers that need plain geometry read its bounds and path iterator here, and
 * dispose lets the shape go once the drawing is done.
 */
package app.geom.path;

import app.array2.Disposable;
import app.geom.transform.PathBuilder;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public abstract class ShapeBase implements Disposable {
    private Shape shape;

    protected ShapeBase(Shape shape) {
        this.shape = shape;
    }

    public final Shape getShape() {
        return this.shape;
    }

    /**
     * Adds the segments of a path built elsewhere to this shape's own, as figures of their own.
     */
    protected final void append(PathBuilder builder) {
        ((PathBuilder) this.shape).appendShape((Shape) builder, false);
    }

    public final Rectangle2D getBounds2D() {
        return this.shape.getBounds2D();
    }

    public final PathIterator getPathIterator(AffineTransform transform) {
        return this.shape.getPathIterator(transform);
    }

    @Override
    public void dispose() {
        this.shape = null;
    }
}
