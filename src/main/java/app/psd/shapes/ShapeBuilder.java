/*
 * Turns MarginData nodes into path geometry by passing box corners and two ratios from each node
 * to the abstract drawCurve, which subclasses implement. serialize and deserialize walk the node
 * the same way: a compound node is drawn once per child, and a plain node once, acting as both
 * parent and child. They differ only in corner order. serialize starts from the parent's left/top
 * and passes the child box as left, top, right, bottom. deserialize starts from right/bottom and
 * passes right, bottom, left, top.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;
import app.shape.MarginData;
import imaging.geometry.LineSegment;
import serial.factory.ValueSerializerSpec;

abstract class ShapeBuilder implements ValueSerializerSpec {
    /**
     * The first two drawCurve arguments always come from the parent box, and the ratios and the
     * box come from the child, so for a plain node every value comes from one MarginData.
     */
    private void emitSegment(PathSink sink, MarginData margin, MarginData child) {
        float left = margin.box.left;
        float top = margin.box.top;
        float startRatio = child.from.getX();
        float endRatio = child.from.getY();
        drawCurve(sink, left, top, startRatio, endRatio,
                child.box.left, child.box.top, child.box.right, child.box.bottom);
    }

    /**
     * Uses the same argument layout as emitSegment with each corner pair swapped, so drawCurve
     * gets the bottom-right corner where emitSegment gives the top-left.
     */
    private void emitReversedSegment(PathSink sink, MarginData margin, MarginData child) {
        float right = margin.box.right;
        float bottom = margin.box.bottom;
        float startRatio = child.from.getX();
        float endRatio = child.from.getY();
        drawCurve(sink, right, bottom, startRatio, endRatio,
                child.box.right, child.box.bottom, child.box.left, child.box.top);
    }

    protected abstract void drawCurve(PathSink sink,
                                      float padding,
                                      float distance,
                                      float metricValue,
                                      float fontSize,
                                      float spacing,
                                      float shadowBlur,
                                      float outlineWidth,
                                      float shadowOpacity);

    @Override
    public void serialize(PathSink sink, MarginData data, LineSegment.Side side) {
        if (data.isCompound()) {
            for (MarginData child : data.getChildren()) {
                emitSegment(sink, data, child);
            }
        } else {
            emitSegment(sink, data, data);
        }
    }

    @Override
    public void deserialize(PathSink sink, MarginData data, LineSegment.Side side) {
        if (data.isCompound()) {
            for (MarginData child : data.getChildren()) {
                emitReversedSegment(sink, data, child);
            }
        } else {
            emitReversedSegment(sink, data, data);
        }
    }
}
