/*
 * Turns path groups into PDF path operators. visitPathGroupStart arms a pending move, the first point
 * path or Bezier patch then opens the subpath with m, and later points and patch starts join it
 * with l. Curves add c, and visitPathGroupEnd closes closed paths with h. The pending-move flag is
 * the only shared state, so a group must be entered before its children are visited.
 */
package pdf.writer;

import app.chart.layout.BezierPatch;
import app.chart.layout.ElementVisitor;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.canvas.FloatPoint;

/**
 * Serializes geometric path nodes into PDF path-construction operators on a
 * {@link ContentStream}, as an {@link ElementVisitor}.
 */
public class PathWriter extends ElementVisitor {
    /**
     * Set when {@link #visitPathGroupStart(PathGroup)} starts a new
     * subpath, so the next point opens with {@code m}
     * instead of {@code l}; cleared once that opening point has been written.
     */
    private boolean pendingMove;
    /**
     * Content stream each operator and coordinate is written onto.
     */
    private final ContentStream out;
    /**
     * Creates a path writer emitting onto {@code context}.
     */
    public PathWriter(ContentStream context) {
        this.out = context;
    }

    private void writeLineTo(FloatPoint point) {
        out.writePoint(point);
        out.writeText(" l ");
    }

    private void writeMoveTo(FloatPoint point) {
        out.writePoint(point);
        out.writeText(" m ");
    }

    @Override
    public void visitPointPath(PointPath polygon) {
        // An empty point path returns without touching pendingMove, so the next element still
        // opens the subpath.
        if (polygon.getPoints().size() <= 0) {
            return;
        }
        for (int i = 0; i < polygon.getPoints().size(); i++) {
            // Example: with a move pending, points A, B, C give "A m", "B l", "C l"; with no move
            // pending all three are joined with l to the current path.
            if (pendingMove) {
                writeMoveTo(polygon.getPoints().get(0));
                pendingMove = false;
            }
            else {
                writeLineTo(polygon.getPoints().get(i));
            }
        }
    }

    @Override
    public void visitPathGroupStart(PathGroup polygon) {
        pendingMove = true;
    }

    @Override
    public void visitBezierPatch(BezierPatch path) {
        // A patch that starts a group opens with m at its start point; otherwise a line to its
        // start joins it to the previous segment before the curve.
        if (pendingMove) {
            writeMoveTo(path.getCorners().getLeftHandle());
            pendingMove = false;
        }
        else {
            writeLineTo(path.getCorners().getLeftHandle());
        }

        FloatPoint[] points = {path.getCorners().getAnchor(), path.getCorners().getRightHandle(), path.getCorners().getRightAnchor()};
        // Control1, control2 and end are separated by single spaces, then followed by the c
        // operator.
        for (int i = 0; i < 3; i++) {
            out.writePoint(points[i]);
            if (i < 2) {
                out.writeText(" ");
            }
        }

        out.writeText(" c ");
    }

    @Override
    public void visitPathGroupEnd(PathGroup polygon) {
        // h is written only for closed groups that wrote at least one point; an empty closed group
        // leaves pendingMove set and writes nothing.
        if (!pendingMove && polygon.isClosed()) {
            out.writeToken("h");
        }
    }
}
