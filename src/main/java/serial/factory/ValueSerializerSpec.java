/*
 * Declares paired serialize and deserialize operations over a path sink, margin data and one
 * line-segment side.
 */
package serial.factory;

import imaging.geometry.LineSegment;
import app.shape.MarginData;
import app.graphics.outline.PathSink;

public interface ValueSerializerSpec
{
    void serialize(PathSink cmd, MarginData map, LineSegment.Side side);

    void deserialize(PathSink cmd, MarginData map, LineSegment.Side side);
}
