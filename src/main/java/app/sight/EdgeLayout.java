/*
 * Joins adjacent stroke segments with rounded arcs. visit reads the current segment from the
 * dasher and checks whether the dasher holds a single subpath and which side is anchored. It then
 * either replays an arc from one of two ArcFrames through layoutSegment, or stores a computed
 * intersection as the outline's join ends. layoutSegment builds an ArcOutline between the two
 * boxes' corners and walks its path items into an OffsetPathSink. The sink appends them to the
 * dasher, shifted by the segment end point.
 */
package app.sight;

import app.graphics.core.engine.render.common.arc.ArcFrame;
import app.graphics.core.engine.render.common.arc.ArcOutline;
import app.canvas.FloatPoint;
import imaging.geometry.CurveUtil;
import app.path.model.PathItem;
import app.path.model.PathItemList;
import app.shape.Box;
import render.stroke.EdgeInfo;
import render.stroke.Outline;
import render.stroke.PathDasher;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

/**
 * Edge layout that connects adjacent edges with arc outlines.
 */
public class EdgeLayout extends AbstractEdgeLayout {

    /**
     * Arc frames for the left/top side and the right/bottom side. Each has its own radius, but
     * both share the transform passed to the constructor.
     */
    private final ArcFrame startEdge;
    private final ArcFrame endEdge;

    public EdgeLayout(float startRadius, float endRadius, AffineTransform transform) {
        this.startEdge = new ArcFrame(startRadius, transform);
        this.endEdge = new ArcFrame(endRadius, transform);
    }

    // Replays the arc between the two points into the dasher, shifted by (offsetX, offsetY);
    // the arc's winding decides the walking direction.
    private void layoutSegment(
            ArcFrame edge,
            PathDasher output,
            Outline oline,
            float offsetX,
            float offsetY,
            float startX,
            float startY,
            float endX,
            float endY,
            boolean isStartEdge,
            boolean isLeft) {
        // Corners closer than 1e-5 would give a degenerate arc, so nothing is emitted for them.
        if (CurveUtil.isCloseEnough(startX, startY, endX, endY, 1e-5f)) {
            return;
        }

        ArcOutline outline = new ArcOutline(edge, startX, startY, endX, endY, isLeft);
        boolean clockwise = outline.isClockwise();
        PathItemList command = outline.getPath();
        OffsetPathSink sink = new OffsetPathSink(this, output, oline, offsetX, offsetY, isStartEdge);

        // Clockwise arcs are walked in descending order and anti-clockwise ones in ascending
        // order, so the sink receives items in the direction set by the arc's winding.
        Iterator<PathItem> iterator = clockwise ? command.descendingIterator() : command.ascendingIterator();
        while(iterator.hasNext()) {
            PathItem pathCommand = iterator.next();
            pathCommand.dispatch(sink);
        }
    }

    @Override
    public void visit(PathDasher output,
                      Outline oline,
                      FloatPoint startPoint,
                      Box nextBox,
                      boolean isStartSegment) {
        // The segment end acts as the join pivot and as the arc offset. startPoint supplies the
        // direction toward the next segment.
        EdgeInfo segInfo = output.getSegmentHolder();
        float startX = segInfo.start.getX();
        float startY = segInfo.start.getY();
        float endX = startPoint.getX();
        float endY = startPoint.getY();
        float nextX = segInfo.end.getX();
        float nextY = segInfo.end.getY();

        Box thisBox = oline.bounds;

        // With a single subpath only one arc is drawn. When the start side is anchored, it is the
        // start-side arc at the left/top corners; otherwise it is the end-side arc at the
        // right/bottom corners. The flag passed to the sink is false for start-side arcs and true
        // for end-side arcs.
        if (output.isSingleSubpath()) {
            if (isAnchoredSide(oline.startSide, isStartSegment)) {
                this.layoutSegment(startEdge, output, oline, nextX, nextY,
                                   thisBox.left, thisBox.top, nextBox.left, nextBox.top,
                                   false, isStartSegment);
            } else {
                this.layoutSegment(endEdge, output, oline, nextX, nextY,
                                   thisBox.right, thisBox.bottom, nextBox.right, nextBox.bottom,
                                   true, isStartSegment);
            }
        } else {
            // With several subpaths each side is handled on its own. An anchored side gets an arc,
            // and the other side gets its left and right points both set to the same intersection
            // of the offset edge lines.
            if (isAnchoredSide(oline.startSide, isStartSegment)) {
                this.layoutSegment(startEdge, output, oline, nextX, nextY,
                                   thisBox.left, thisBox.top, nextBox.left, nextBox.top,
                                   false, isStartSegment);
            } else {
                oline.leftStart =
                oline.rightStart = computeIntersection(nextX, nextY, startX, startY, endX, endY,
                                                       thisBox.left, thisBox.top, nextBox.left, nextBox.top);
            }

            if (isAnchoredSide(oline.endSide, isStartSegment)) {
                this.layoutSegment(endEdge, output, oline, nextX, nextY,
                                   thisBox.right, thisBox.bottom, nextBox.right, nextBox.bottom,
                                   true, isStartSegment);
            } else {
                oline.leftEnd =
                oline.rightEnd = computeIntersection(nextX, nextY, startX, startY, endX, endY,
                                                     thisBox.right, thisBox.bottom, nextBox.right, nextBox.bottom);
            }
        }
    }
}
