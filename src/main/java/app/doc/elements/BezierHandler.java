/*
 * Maps a BezierPatch to a "Bezier" element that holds a curve color and four points.
 * writeProperties stores the color and the segment's left handle, anchor, right handle and right
 * anchor as StartPoint, ControlPoint1, ControlPoint2 and EndPoint. createElement reverses this. It
 * requires the color and uses the points only when all four are read.
 */
package app.doc.elements;

import app.chart.layout.BezierPatch;
import app.chart.layout.CubicSegment;
import app.chart.layout.SceneNode;
import drawing.paint.ArgbColor;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;

/**
 * Bezier
 */
final class BezierHandler extends ElementHandler {
    @Override
    protected final void writeProperties(SceneNode node, ContentWriter writer) {
        BezierPatch bezier = TypeUtil.castTo(node, BezierPatch.class);
        ElementWriter2 writer2 = writer.getStream();
        writer2.writeColor("CurveColor", bezier.getColorSpace());
        CubicSegment segment = bezier.getCorners();
        writer2.writePoint("StartPoint", segment.getLeftHandle());
        writer2.writePoint("ControlPoint1", segment.getAnchor());
        writer2.writePoint("ControlPoint2", segment.getRightHandle());
        writer2.writePoint("EndPoint", segment.getRightAnchor());
    }

    @Override
    protected final SceneNode createElement(ReadContext context) {
        ArgbColor color;
        {
            ArgbColor[] colorHolder = { null };
            // Without CurveColor no node is built and null is returned, which ElementHandler.read
            // passes on unchanged.
            if (context.getColor("CurveColor", colorHolder)) {
                color = colorHolder[0];
                FloatPoint startPoint = new FloatPoint();
                FloatPoint controlPoint1 = new FloatPoint();
                FloatPoint controlPoint2 = new FloatPoint();
                FloatPoint endPoint = new FloatPoint();

                boolean success;
                {
                    FloatPoint[] startHolder = { startPoint };
                    FloatPoint[] control1Holder = { controlPoint1 };
                    FloatPoint[] control2Holder = { controlPoint2 };
                    FloatPoint[] endHolder = { endPoint };
                    // The points are read in order, and the || chain stops at the first missing
                    // one, so later points are never read. EndPoint is read only when the first
                    // three succeed.
                    if (!(!context.readPointAt("StartPoint", startHolder) ||
                        !context.readPointAt("ControlPoint1", control1Holder) ||
                        !context.readPointAt("ControlPoint2", control2Holder))) {
                        success = context.readPointAt("EndPoint", endHolder);
                    } else {
                        success = false;
                    }
                    // Whatever FloatPoint each holder now contains is copied into the local point
                    // used below, whether or not that point was read.
                    startHolder[0].copyTo(startPoint);
                    control1Holder[0].copyTo(controlPoint1);
                    control2Holder[0].copyTo(controlPoint2);
                    endHolder[0].copyTo(endPoint);
                }
                if (success) {
                    // The segment is built with three duplicates of FloatPoint.ZERO before the
                    // four read points are applied.
                    CubicSegment segment = new CubicSegment(FloatPoint.ZERO.duplicate(), FloatPoint.ZERO.duplicate(), FloatPoint.ZERO.duplicate());
                    segment.copyLeftHandleTo(startPoint);
                    segment.copyAnchorTo(controlPoint1);
                    segment.copyRightHandleTo(controlPoint2);
                    segment.copyRightAnchorTo(endPoint);
                    return new BezierPatch(segment, color);
                } else {
                    // If any point is missing, the patch is created from the color alone. For
                    // example, a Bezier with CurveColor and StartPoint but no ControlPoint1 gets
                    // no segment.
                    return new BezierPatch(color);
                }
            } else {
                return null;
            }
        }
    }

    @Override
    protected final String getName() {
        return "Bezier";
    }

    @Override
    public final boolean canHandle(SceneNode node) {
        return TypeUtil.isInstance(node, BezierPatch.class);
    }
}
