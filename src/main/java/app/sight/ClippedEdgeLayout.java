/*
 * Computes miter-style join points and clips them against a conic when the corner lies too far
 * out. visit uses needsStartEdge and needsEndEdge to decide, per side, whether to compute join
 * points. clipJoinPoints finds the corner where the two offset edge lines meet; past the limit, it
 * replaces both points with hits on the clip conic found by intersectEdge. The results are written
 * into the outline's left and right start or end points only when both points are finite.
 */
package app.sight;

import app.canvas.Pen;
import app.canvas.FloatPoint;
import imaging.geometry.ConicCoefficients;
import imaging.geometry.CurveUtil;
import imaging.geometry.PointPair;
import app.shape.Box;
import render.stroke.EdgeInfo;
import render.stroke.Outline;
import render.stroke.PathDasher;

public class ClippedEdgeLayout extends AbstractEdgeLayout {

    /**
     * Half the pen width times the miter limit, so a 4-unit pen with limit 10 gives 20. It sets
     * both the conic's size and the corner distance limit.
     */
    protected float strokeRadius;
    /**
     * Conic built from strokeRadius and the pen transform; corners that reach too far are clipped
     * against it.
     */
    private ConicCoefficients clipper;

    public ClippedEdgeLayout(Pen penSettings) {
        strokeRadius = penSettings.getWidth() * (penSettings.getMiterLimit() / 2f);
        clipper = ConicCoefficients.fromTransform(strokeRadius, penSettings.getTransform().toAffineTransform());
    }

    // Intersects the clip conic along the start->end direction; returns end when the nearest hit
    // lies farther than maxDistance from start, null when there is no hit.
    private FloatPoint intersectEdge(FloatPoint start, FloatPoint end, float maxDistance, float originX, float originY) {
        // The line passes through the candidate offset along the start-to-end direction. Its hits
        // are shifted by start afterwards to place them relative to the pivot.
        FloatPoint direction = new FloatPoint(end.getX() - start.getX(), end.getY() - start.getY());
        FloatPoint[] hits =
                clipper.intersectCurve(new PointPair(new FloatPoint(originX, originY), direction));
        if (hits != null) {

            FloatPoint nearest;

            // Of the two hits, the one closer to the tip of the direction vector is taken. The
            // chosen point object is modified in place below.
            if (CurveUtil.pointDistance(hits[0], direction) < CurveUtil.pointDistance(hits[1], direction))
            {
                nearest = hits[0];
            } else {
                nearest = hits[1];
            }

            nearest.setX(nearest.getX() + start.getX());
            nearest.setY(nearest.getY() + start.getY());

            // A hit beyond the corner distance would lengthen the join, so the corner end is
            // returned instead.
            if (CurveUtil.pointDistance(start, nearest) > maxDistance)
            {
                return end;
            }
            return nearest;
        }
        return null;
    }

    // Computes the pair of join points, clipping them against the conic when the corner lies beyond limit.
    private FloatPoint[] clipJoinPoints(float width, float height, float startX, float startY, float endX, float endY,
                      float candX1, float candY1, float candX2, float candY2, float limit) {

        // Default join points: the pivot shifted by each candidate offset.
        FloatPoint first = new FloatPoint(width + candX1, height + candY1);
        FloatPoint second = new FloatPoint(width + candX2, height + candY2);

        FloatPoint corner = computeIntersection(width, height, startX, startY, endX, endY,
                                             candX1, candY1, candX2, candY2);

        float width2 = (float)CurveUtil.pointDistance(new FloatPoint(width, height), corner);

        // Past the limit, both points are clipped to the conic, keeping the unclipped offsets
        // where there is no hit, and the pair is returned in order. Otherwise the corner is
        // returned twice as the shared miter point. For example, with limit 20 a corner 30 away is
        // clipped, while a corner 10 away is returned twice.
        if ((limit < width2)) {
            FloatPoint clipped = intersectEdge(new FloatPoint(width, height), corner, width2, candX1, candY1);
                            if (clipped != null) {
                            first = clipped;
            }
            clipped = intersectEdge(new FloatPoint(width, height), corner, width2, candX2, candY2);
                            if (clipped != null) {
                            second = clipped;
            }

            corner = first;
        } else {
            second = corner;
        }

        return new FloatPoint[] { corner, second };
    }

    @Override
    public void visit(PathDasher lineRenderer,
                      Outline oline,
                      FloatPoint startPoint,
                      Box nextBox,
                      boolean isStartSegment) {
        // The segment end is the pivot, and the segment start and startPoint supply the two edge
        // directions, in the argument order clipJoinPoints expects.
        EdgeInfo segInfo = lineRenderer.getSegmentHolder();
        float startX = segInfo.start.getX();
        float startY = segInfo.start.getY();

        float pointX = startPoint.getX();
        float pointY = startPoint.getY();

        float endX = segInfo.end.getX();
        float endY = segInfo.end.getY();

        Box thisBox = oline.bounds;

        if (needsStartEdge(lineRenderer, oline, isStartSegment)) {
            FloatPoint[] startPoints = clipJoinPoints(endX, endY,
                    startX, startY, pointX, pointY,
                    thisBox.left, thisBox.top, nextBox.left, nextBox.top, strokeRadius);

                    // Non-finite points, such as those from a failed intersection, are discarded,
                    // and the outline's existing points stay as they were.
                    if (CurveUtil.isFinitePoint(startPoints[0])
                    && CurveUtil.isFinitePoint(startPoints[1])) {
          oline.leftStart = startPoints[0];
          oline.rightStart = startPoints[1];
            }
        }

        if (needsEndEdge(lineRenderer, oline, isStartSegment)) {
            FloatPoint[] endPoints = clipJoinPoints(endX, endY,
                    startX, startY, pointX, pointY,
                    thisBox.right, thisBox.bottom, nextBox.right, nextBox.bottom, strokeRadius);
                    if (CurveUtil.isFinitePoint(endPoints[0])
                                                    && CurveUtil.isFinitePoint(endPoints[1])) {
          oline.leftEnd = endPoints[0];
          oline.rightEnd = endPoints[1];
            }
        }
    }

    /// Whether start-side join points are computed: never for an outline without segments (an empty left side),
    /// otherwise for multiple subpaths or an anchored start side.
    protected final boolean needsStartEdge(PathDasher pathDasher, Outline oline, boolean isStartSegment) {
        if (oline.left.size() == 0) {
            return false;
        }
        return !pathDasher.isSingleSubpath() || isAnchoredSide(oline.startSide, isStartSegment);
    }

    /// Whether end-side join points are computed: always for an outline without segments,
    /// otherwise for multiple subpaths or an anchored end side.
    protected final boolean needsEndEdge(PathDasher pathDasher, Outline oline, boolean isStartSegment) {
        if (oline.left.size() == 0) {
            return true;
        }
        return !pathDasher.isSingleSubpath() || isAnchoredSide(oline.endSide, isStartSegment);
    }
}
