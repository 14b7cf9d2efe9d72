package app.drawing.shapes;

import java.awt.Shape;
import java.awt.Stroke;

final class NullStroke implements Stroke {
    @Override
    public Shape createStrokedShape(Shape shape) {
        return null;
    }
}
