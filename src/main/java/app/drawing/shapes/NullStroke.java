/*
 * Stroke that turns any shape into an empty path, so outlines drawn with it paint nothing.
 */
package app.drawing.shapes;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

final class NullStroke implements Stroke {
    @Override
    public Shape createStrokedShape(Shape shape) {
        return new GeneralPath();
    }
}
