/*
 * What a path is built through: figure starts, straight and cubic segments, closes, and whole
 * shapes or flattened paths appended in one go. PathBuffer is the one that keeps the result.
 */
package app.geom.transform;

import java.awt.Shape;

public interface PathBuilder {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void closeSubpath();

    /**
     * Appends the shape's segments; with connect set, a leading move becomes a line from the
     * current point.
     */
    void appendShape(Shape shape, boolean connect);

    /**
     * Appends a flattened path the same way as appendShape.
     */
    void appendFlat(FlatPath path, boolean connect);
}
