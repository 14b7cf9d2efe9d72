/*
 * Converts visited chart layout elements into a ShapePath. A glyph group starts a fresh builder.
 * Each path group resets the first segment at its start and finishes the path at its end, but only
 * when the group is closed. Point paths and Bezier patches visited in between append polylines,
 * lines or cubic curves to that shared builder. A glyph group visit or setCurveBuilder must
 * therefore come before any other visit, or the appends act on a null builder.
 */
package app.geometry.path;

import app.geom.path.ShapePath;
import app.chart.layout.BezierPatch;
import app.chart.layout.CubicSegment;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.canvas.FloatPoint;
import app.array2.MathOps;
import app.collections2.ResizableList;

/**
 * Handles curve segments.
 * 
 */
public class CurveSegmentHandler extends ElementVisitor {
    /**
     * The curve builder
     */
    private ShapePath curveBuilder;

    public final ShapePath getCurveBuilder() {
        return curveBuilder;
    }

    /**
     * Visits the specified point path.
     *
     * @param pointPath
     *        The point path.
     */
    @Override
    public void visitPointPath(PointPath pointPath) {
        ResizableList arrayList = pointPath.getPoints();
        boolean isClosed = true;
        FloatPoint[] points = (FloatPoint[]) arrayList.toArray(new FloatPoint[0]);
        // A single point or an empty list skips the check and is appended unchanged.
        if (points.length > 1) {
            FloatPoint first = points[0];
            for (int i = 1; i < points.length; ++i)
                if (FloatPoint.coordsNotEqual(first, points[i])) {
                    isClosed = false;
                    break;
                }
            // no point differs from the first one: shift the last point slightly
            if (isClosed) {
                // Example: points (3,4), (3,4), (3,4) all match, so the last becomes (3.5,4) and
                // the polyline gets a nonzero extent.
                points[points.length - 1] = new FloatPoint(first.getX() + 0.5f, first.getY());
            }
        }
        curveBuilder.appendPolylinePoints(points);
    }

    /**
     * Visits the specified glyph group.
     *
     * @param glyphGroup
     *        The glyph group.
     */
    @Override
    public void visitGlyphGroup(GlyphGroup glyphGroup) {
        // Replaces any builder set earlier, so each glyph group collects its own shapes at that
        // group's level.
        curveBuilder = new ShapePath(glyphGroup.getLevel());
    }

    /**
     * Performs the path block processing at the beginning
     *
     * @param pathGroup
     *        The path group.
     */
    @Override
    public void visitPathGroupStart(PathGroup pathGroup) {
        curveBuilder.resetFirstSegment();
    }

    /**
     * Processes the curve block of path
     *
     * @param curve
     *        The curve path.
     */
    @Override
    public void visitBezierPatch(BezierPatch curve) {
        CubicSegment curveSegment = curve.getCorners();
        FloatPoint first = curveSegment.getAnchor();
        FloatPoint second = curveSegment.getRightHandle();
        FloatPoint third = curveSegment.getLeftHandle();
        FloatPoint fourth = curveSegment.getRightAnchor();

        // The chain compares left handle to anchor, anchor to right handle, and right handle to
        // right anchor, each after MathOps.roundTo with 2. It holds only when all four points
        // coincide at that precision, and such a patch is appended as a line instead of a cubic.
        if (MathOps.roundTo(third.getX(), 2) == MathOps.roundTo(first.getX(), 2)
                && MathOps.roundTo(third.getY(), 2) == MathOps.roundTo(first.getY(), 2)
                && MathOps.roundTo(first.getX(), 2) == MathOps.roundTo(second.getX(), 2)
                && MathOps.roundTo(first.getY(), 2) == MathOps.roundTo(second.getY(), 2)
                && MathOps.roundTo(second.getX(), 2) == MathOps.roundTo(fourth.getX(), 2)
                && MathOps.roundTo(second.getY(), 2) == MathOps.roundTo(fourth.getY(), 2)) {
            curveBuilder.appendLinePoints(third, fourth);
        } else {
            // Arguments go in the order left handle, anchor, right handle, right anchor.
            curveBuilder.appendCubicCurve(third, first, second, fourth);
        }
    }

    /**
     * Performs the path block processing at the end
     *
     * @param pathGroup
     *        The path group.
     */
    @Override
    public void visitPathGroupEnd(PathGroup pathGroup) {
        if (pathGroup.isClosed()) {
            curveBuilder.finishPath();
        }
    }

    public void setCurveBuilder(ShapePath curveBuilder) {
        this.curveBuilder = curveBuilder;
    }
}
