/*
 * A path of straight segments only, as PathBuffer.flatten leaves it: every curve of the source
 * has been replaced by lines no farther than the flatness from it.
 */
package app.geom.transform;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;

public final class FlatPath extends PathBuffer {

    /**
     * Flattens the shape, transformed first when transform is not null.
     */
    FlatPath(Shape shape, AffineTransform transform, float flatness) {
        super();
        this.setFillRule(shape.getPathIterator(null).getWindingRule());
        this.appendIterator(new FlatteningPathIterator(shape.getPathIterator(transform), flatness), false);
    }
}
