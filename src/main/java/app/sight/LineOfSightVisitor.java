/*
 * Filters edge visits before passing them to the inherited clipped layout. When a segment needs a
 * start or end edge, it intersects two lines built from the segment, the anchor and matching
 * corners of the outline and the given bounds. If that crossing lies beyond the stroke radius from
 * the segment's end, the visit is dropped; otherwise, and whenever neither edge is needed,
 * super.visit runs unchanged.
 */
package app.sight;

import app.canvas.FloatPoint;
import app.canvas.Pen;
import imaging.geometry.CurveUtil;
import render.stroke.Outline;
import render.stroke.EdgeInfo;
import render.stroke.PathDasher;
import app.shape.Box;

public class LineOfSightVisitor extends ClippedEdgeLayout {

    public LineOfSightVisitor(Pen pen) {
        super(pen);
    }

    /**
     * Returns true only when the crossing is strictly farther from (x1, y1) than range; for
     * example, with range 2, a distance of 3 gives true and a distance of 2 gives false.
     */
    private boolean inRange(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float x5, float y5, float range) {
        FloatPoint lineCrossing = AbstractEdgeLayout.computeIntersection(x1, y1, x2, y2, x3, y3, x4, y4, x5, y5);
        double distanceToAnchor = CurveUtil.pointDistance(new FloatPoint(x1, y1), lineCrossing);

        return range < (float) distanceToAnchor;
    }

    @Override
    public void visit(PathDasher segmentInfo, Outline outline, FloatPoint anchor, Box bounds,
                      boolean startDeferral) {
        // e1 is the segment start, e2 the anchor and e3 the segment end.
        EdgeInfo segment = segmentInfo.getSegmentHolder();
        float e1x = segment.start.getX();
        float e1y = segment.start.getY();
        float e2x = anchor.getX();
        float e2y = anchor.getY();
        float e3x = segment.end.getX();
        float e3y = segment.end.getY();

        Box embedding = outline.bounds;
        float h1x;
        float h1y;
        float h2x;
        float h2y;

        // Skipped when the edge crossing lies farther from the end point than the stroke radius
        boolean delegate = true;

        // The start check runs first, so when both edges apply, only the top-left corners are
        // tested.
        if (needsStartEdge(segmentInfo, outline, startDeferral)) {
            h1x = embedding.left;
            h1y = embedding.top;
            h2x = bounds.left;
            h2y = bounds.top;

            // The segment end goes first as the point measured against the crossing.
            delegate = !inRange(e3x, e3y, e1x, e1y, e2x, e2y, h1x, h1y, h2x, h2y, strokeRadius);
        } else if (needsEndEdge(segmentInfo, outline, startDeferral)) {
            h1x = embedding.right;
            h1y = embedding.bottom;
            h2x = bounds.right;
            h2y = bounds.bottom;

            delegate = !inRange(e3x, e3y, e1x, e1y, e2x, e2y, h1x, h1y, h2x, h2y, strokeRadius);
        }

        // This is still true when neither edge is needed.
        if (delegate) {
            super.visit(segmentInfo, outline, anchor, bounds, startDeferral);
        }
    }
}
