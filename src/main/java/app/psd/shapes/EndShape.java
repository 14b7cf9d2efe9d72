/*
 * Turns serialize and deserialize into one drawShape call that gets the start point and two
 * offsets from the margin box; the side argument is ignored in both. serialize passes left/top as
 * the base and right/bottom as the tip. deserialize exchanges the two pairs, so the same subclass
 * is driven with base and tip swapped.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;
import app.shape.MarginData;
import imaging.geometry.LineSegment;
import serial.factory.ValueSerializerSpec;

abstract class EndShape implements ValueSerializerSpec
{
    @Override
    public void serialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        this.drawShape(
                sink,
                data.from.getX(), data.from.getY(),
                data.box.left, data.box.top,
                data.box.right, data.box.bottom );
    }

    @Override
    public void deserialize( PathSink sink, MarginData data, LineSegment.Side side )
    {
        this.drawShape(
                sink,
                data.from.getX(), data.from.getY(),
                data.box.right, data.box.bottom,
                data.box.left, data.box.top );
    }

    /**
     * Offsets are relative to (x, y); each implementation decides how base and tip shape its
     * outline.
     */
    protected abstract void drawShape(PathSink sink,
                                      float x, float y,
                                      float baseX, float baseY,
                                      float tipX, float tipY);
}
