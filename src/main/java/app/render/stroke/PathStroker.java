/*
 * Turns a path, fed in as moveTo, lineTo2, quadTo and curveTo2 calls, into offset outlines, one
 * for each Outline in the PathDasher's subpath list. Each segment call gets a Box of offsets from
 * the outline's vector field through computeJoin and hands it to the subclass's applyJoin. It then
 * sends offset points for both sides to the PathDasher's add methods. Curves are cut at parameter
 * values from flattenCurve, and each piece is offset by the outline's vector field. All calls
 * share one EdgeInfo holding the current point, the directions and scratch buffers; moveTo must
 * come first to seed them, and close and done forward to the dasher.
 */
package app.render.stroke;

import app.canvas.FloatPoint;
import app.shape.Box;
import app.shape.SegmentCopy;
import imaging.geometry.CurveUtil;
import imaging.geometry.LineSegment;
import render.stroke.CubicCurve;
import render.stroke.CubicSolver;
import render.stroke.EdgeInfo;
import render.stroke.Outline;
import render.stroke.PathDasher;

import java.util.List;

public abstract class PathStroker
        implements CurveSegment {
    /**
     * Half the dasher's width, read once here; it is passed to computeSubdivisions in
     * flattenCurve, so wider strokes can yield different split points.
     */
    private float halfWidth;
    protected final PathDasher stroke;
    /**
     * Shared mutable state: current point, moveStart, startDir/endDir, side, coords and outBuf
     * scratch arrays, and the curve object reused by every segment call.
     */
    protected final EdgeInfo state;
    /**
     * Every segment method walks this whole list, so each outline receives the same segment with
     * its own vector field.
     */
    protected final List<Outline> segments;

    protected PathStroker(PathDasher dasher) {
        this.halfWidth = (dasher.getWidth() / 2.0F);
        this.stroke = dasher;
        this.state = dasher.getSegmentHolder();
        this.segments = dasher.getSubpaths();
    }

    /**
     * Appends (x+dx, y+dy) through addRightMove; on an open path the offset is dropped so the
     * point lies on the path itself.
     */
    private void moveRightSide(Outline outline, float x, float y, float dx, float dy) {
        if (this.stroke.isOpenPath()) {
            dx = 0.0F;
            dy = 0.0F;
        }
        this.stroke.addRightMove(outline, x + dx, y + dy);
    }

    /**
     * Chooses the offset Box for a segment going in the given delta direction, and on an
     * outline's first closed-path call it records which side each box corner falls on.
     */
    private Box computeJoin(Outline outline, FloatPoint direction) {
        Box box;
        // Open paths get a fresh Box, so no field lookup or side tracking takes place.
        if (this.stroke.isOpenPath()) {
            box = new Box();
        } else {
            box = this.state.vectorField.getForward(direction.getX(), direction.getY());
            LineSegment.Side side = box.toCurve(
                    this.state.current.getX(), this.state.current.getY(),
                    direction.getX(), direction.getY());
            // The first side seen is remembered in the shared state, and later segments are
            // compared against it.
            if (this.state.side == null) {
                this.state.side = side;
            }
            // Only a flip between LEFT and RIGHT switches to the outline's backward box; any other
            // side value keeps a forward box.
            if ((this.state.side != side) && (((this.state.side == LineSegment.Side.LEFT) || (this.state.side == LineSegment.Side.RIGHT)) && ((side == LineSegment.Side.LEFT) || (side == LineSegment.Side.RIGHT)))) {
                box = outline.vectorField.getBackward(direction.getX(), direction.getY());
            } else if (this.state.vectorField != outline.vectorField) {
                box = outline.vectorField.getForward(direction.getX(), direction.getY());
            }
        }
        // leftSide is only null until first set, so the corner sides are classified once per
        // outline and kept for later joins.
        if (outline.startSide == null) {
            FloatPoint current = this.state.current;

            float leftTopX = current.getX() + box.left;
            float leftTopY = current.getY() + box.top;
            float rightBottomX = current.getX() + box.right;
            float rightBottomY = current.getY() + box.bottom;

            // The direction is a delta, so the line's far point is current plus delta; current
            // (10,5) with direction (3,0) gives (13,5).
            FloatPoint end = new FloatPoint(current.getX() + direction.getX(), current.getY() + direction.getY());

            LineSegment.Side[] sides = new LineSegment.Side[2];

            // Corner (left,top) and corner (right,bottom), each added to the current point, are
            // classified against that line into leftSide and rightSide.
            sides[0] = LineSegment.newSide(current, end, new FloatPoint(leftTopX, leftTopY));
            sides[1] = LineSegment.newSide(current, end, new FloatPoint(rightBottomX, rightBottomY));

            outline.startSide = sides[0];
            outline.endSide = sides[1];
        }
        return box;
    }

    /**
     * Loads the curve (6 coords for a quad, 8 for a cubic), collects split parameters into
     * splits and returns how many there are.
     */
    private static int flattenCurve(CubicCurve curve, float[] coords, float[] splits, int coordCount, float halfWidth) {
        float dx = coords[2] - coords[0];
        float dy = coords[3] - coords[1];
        // If either component of the first control leg is zero, the points are loaded as they are,
        // without rotation.
        if ((dy == 0.0F) || (dx == 0.0F)) {
            curve.setFromArray(coords, coordCount);
        } else {
            // Rotate the control points so that the first tangent lies along the x axis.
            // Leg length; the following cos/sin pair maps each point as x' = x*cos + y*sin, y' =
            // y*cos - x*sin.
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // Example: leg (3,4) has length 5, so cos 0.6 and sin 0.8, and the point (3,4) maps to
            // (5,0), on the x axis.
            float cos = dx / length;
            float sin = dy / length;
            float x0 = coords[0] * cos + coords[1] * sin;
            float y0 = coords[1] * cos - coords[0] * sin;
            float x1 = coords[2] * cos + coords[3] * sin;
            float y1 = coords[3] * cos - coords[2] * sin;
            float x2 = coords[4] * cos + coords[5] * sin;
            float y2 = coords[5] * cos - coords[4] * sin;
            switch (coordCount) {
                case 6:
                    curve.setQuad(x0, y0, x1, y1, x2, y2);
                    break;
                case 8:
                    float x3 = coords[6] * cos + coords[7] * sin;
                    float y3 = coords[7] * cos - coords[6] * sin;
                    curve.setCubic(x0, y0, x1, y1, x2, y2, x3, y3);
            }
        }
        // Candidates are appended in order: x extrema, y extrema, inflections for cubics only,
        // then halfWidth-based subdivisions, with i as the running write offset.
        int i = 0;
        i += curve.findXExtrema(splits, i);
        i += curve.findYExtrema(splits, i);
        if (coordCount == 8) {
            i += curve.findInflections(splits, i);
        }
        // The combined count is passed to CubicSolver.solve with bounds 0.0001 and 0.9999, and its
        // returned count is what gets sorted and returned.
        i = CubicSolver.solve(splits, 0, i + curve.computeSubdivisions(splits, i, halfWidth, 0.0001F), 0.0001F, 0.9999F);
        // Ascending order lets the Flattener walk the pieces from start to end.
        CubicSolver.sortRoots(splits, 0, i);
        return i;
    }

    /**
     * Same pattern as moveRightSide but appends through addLeftMove; open paths drop the offset.
     */
    private void moveLeftSide(Outline outline, float x, float y, float dx, float dy) {
        if (this.stroke.isOpenPath()) {
            dx = 0.0F;
            dy = 0.0F;
        }
        this.stroke.addLeftMove(outline, x + dx, y + dy);
    }

    @Override
    public void lineTo2(float x, float y) {
        // A target within 1e-7 of the current point is ignored, leaving every side and the state
        // unchanged.
        if (CurveUtil.isWithinTolerance(this.state.current, new FloatPoint(x, y), 1.0E-7F)) {
            return;
        }
        float dx = x - this.state.current.getX();
        float dy = y - this.state.current.getY();
        // Guards against a zero direction: (0,0) becomes (1,0), so computeJoin never classifies
        // against a degenerate line.
        if ((dx == 0.0F) && (dy == 0.0F)) {
            dx = 1.0F;
        }
        FloatPoint direction = new FloatPoint(dx, dy);
        for (Outline outline : this.segments) {
            Box box = computeJoin(outline, direction);
            float left = box.left;
            float top = box.top;
            float right = box.right;
            float bottom = box.bottom;
            // Join endpoints are cleared before applyJoin so that points left over from an earlier
            // segment are never emitted again.
            outline.leftStart = null;
            outline.rightStart = null;
            outline.leftEnd = null;
            outline.rightEnd = null;
            applyJoin(outline, direction, box);
            // If applyJoin produced a join, its start is emitted and a move to its end follows
            // unless the two are exactly equal (tolerance 0); otherwise this side starts at
            // current plus (left,top).
            if (outline.leftStart != null) {
                this.stroke.addLeftStart(outline, outline.leftStart);
                if (!CurveUtil.isWithinTolerance(outline.leftStart, outline.rightStart, 0.0F)) {
                    moveLeftSide(outline, outline.rightStart.getX(), outline.rightStart.getY(), 0.0F, 0.0F);
                }
            } else {
                moveLeftSide(outline, this.state.current.getX(), this.state.current.getY(), left, top);
            }
            // This side always ends at the target plus the same (left,top) offset.
            moveLeftSide(outline, x, y, left, top);
            // The other side mirrors the first, using (right,bottom) and rightStart/rightEnd.
            if (outline.leftEnd != null) {
                this.stroke.addRightStart(outline, outline.leftEnd);
                if (!CurveUtil.isWithinTolerance(outline.leftEnd, outline.rightEnd, 0.0F)) {
                    moveRightSide(outline, outline.rightEnd.getX(), outline.rightEnd.getY(), 0.0F, 0.0F);
                }
            } else {
                moveRightSide(outline, this.state.current.getX(), this.state.current.getY(), right, bottom);
            }
            moveRightSide(outline, x, y, right, bottom);

            // The box is saved as lastBox so the next segment's join sees this segment's offsets.
            box.copyTo(outline.lastBox);
        }
        // The state is updated only after all outlines, because computeJoin and applyJoin read
        // current as this segment's start point.
        this.state.endDir.setX(dx);
        this.state.endDir.setY(dy);
        this.state.current.setX(x);
        this.state.current.setY(y);
    }

    public void close() {
        this.stroke.emitSubpaths();
    }

    /**
     * For subclasses: appends current plus (left,top) as a left point, then records the direction
     * as startDir and the box as savedBox.
     */
    protected final void drawSegment(Outline outline, FloatPoint direction, Box box) {
        addOffsetPoint(outline, this.state.current.getX(), this.state.current.getY(), box.left, box.top);
        direction.copyTo(this.state.startDir);
        box.copyTo(outline.savedBox);
    }

    /**
     * Emits nothing; it resets the start and current point and sets both directions to the unit
     * vector (1,0), so a join before any real segment still has a valid direction.
     */
    @Override
    public void moveTo(float x, float y) {
        this.state.moveStart.setX(x);
        this.state.moveStart.setY(y);

        this.state.current.setX(x);
        this.state.current.setY(y);

        this.state.startDir.setX(1.0F);
        this.state.startDir.setY(0.0F);
        this.state.endDir.setX(1.0F);
        this.state.endDir.setY(0.0F);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        // The quad is written into the shared coords array as P0 (current point), P1 and P2;
        // flattenCurve and the flattener read it from there.
        float[] coords = this.state.coords;
        coords[0] = this.state.current.getX();
        coords[1] = this.state.current.getY();
        coords[2] = x1;
        coords[3] = y1;
        coords[4] = x2;
        coords[5] = y2;

        float startDx = coords[2] - coords[0];
        float startDy = coords[3] - coords[1];
        float endDx = coords[4] - coords[2];
        float endDy = coords[5] - coords[3];
        // If either leg is zero, both tangents become the chord P2-P0; for P0=(0,0), P1=(0,0) and
        // P2=(4,2), both become (4,2).
        if (((startDx == 0.0F) && (startDy == 0.0F)) || ((endDx == 0.0F) && (endDy == 0.0F))) {
            startDx = coords[4] - coords[0];
            startDy = coords[5] - coords[1];
            endDx = startDx;
            endDy = startDy;
        }
        // All three points coincide, so this calls lineTo2 with the current point, which returns
        // at once because it is within tolerance.
        if ((startDx == 0.0F) && (startDy == 0.0F)) {
            lineTo2(coords[0], coords[1]);
            return;
        }
        // A tangent under 0.1 on both axes is scaled to unit length, so (0.03,0.04) becomes
        // (0.6,0.8); longer tangents keep their length.
        if ((Math.abs(startDx) < 0.1F) && (Math.abs(startDy) < 0.1F)) {
            float length = (float) Math.sqrt(startDx * startDx + startDy * startDy);
            startDx /= length;
            startDy /= length;
        }
        if ((Math.abs(endDx) < 0.1F) && (Math.abs(endDy) < 0.1F)) {
            float length = (float) Math.sqrt(endDx * endDx + endDy * endDy);
            endDx /= length;
            endDy /= length;
        }
        FloatPoint startDirection = new FloatPoint(startDx, startDy);
        int endCoordCount = 0;
        for (Outline outline : this.segments) {
            // Joins use only the start tangent and happen before any curve pieces are emitted.
            applyJoin(outline, startDirection, computeJoin(outline, startDirection));
        }
        // outBuf receives the sorted split parameters, and the flattener is built over the same
        // coords and count.
        int splitCount = flattenCurve(this.state.curve, coords, this.state.outBuf, 6, this.halfWidth);
        CubicCurve.Flattener flattener =
                this.state.curve.getFlattener(coords, 6, this.state.outBuf, splitCount);

        while (flattener.hasNext()) {
            // The value from next() is passed with coords to each outline's vector field, which
            // returns offset start and end coordinates for that piece.
            int n = flattener.next();
            for (Outline outline : this.segments) {
                SegmentCopy segment = outline.vectorField.evaluatePoint(
                        coords, n);
                float[] startCoords = segment.startCoords;
                float[] endCoords = segment.endCoords;

                this.stroke.addLeftMove(outline, startCoords[0], startCoords[1]);
                switch (segment.type) {
                    case LINE:
                        this.stroke.addLeftMove(outline, startCoords[2], startCoords[3]);
                        this.stroke.addRightMove(outline, endCoords[0], endCoords[1]);
                        // endCoordCount records how many end coordinates this piece type uses, so
                        // the final right-side move reads its last pair: 4 for a line, 6 for a
                        // quad.
                        endCoordCount = 4;
                        break;
                    case QUAD:
                        this.stroke.addLeftQuad(outline, startCoords[2], startCoords[3], startCoords[4], startCoords[5]);
                        this.stroke.addRightQuad(outline, endCoords[0], endCoords[1], endCoords[2], endCoords[3]);
                        endCoordCount = 6;
                }
                this.stroke.addRightMove(outline, endCoords[(endCoordCount - 2)], endCoords[(endCoordCount - 1)]);
            }
        }
        // lastBox is taken from the forward box of the end tangent, so the next join sees the
        // direction in which the curve leaves.
        for (Outline outline : this.segments) {
            outline.vectorField.getForward(endDx, endDy).copyTo(outline.lastBox);
        }
        this.state.endDir.setX(endDx);
        this.state.endDir.setY(endDy);
        this.state.current.setX(x2);
        this.state.current.setY(y2);
    }

    /**
     * Cubic version of quadTo: loads P0 to P3 into coords, finds the end tangents, applies the
     * start join, then offsets each flattened piece.
     */
    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        float[] coords = this.state.coords;
        coords[0] = this.state.current.getX();
        coords[1] = this.state.current.getY();
        coords[2] = x1;
        coords[3] = y1;
        coords[4] = x2;
        coords[5] = y2;
        coords[6] = x3;
        coords[7] = y3;

        float startDx = coords[2] - coords[0];
        float startDy = coords[3] - coords[1];
        float endDx = coords[6] - coords[4];
        float endDy = coords[7] - coords[5];

        // Records whether the end leg P3-P2 is zero before the start tangent fallbacks run.
        int endLegZero = ((endDx == 0.0F) && (endDy == 0.0F)) ? 1 : 0;
        // The start tangent falls back from P1-P0 to P2-P0 and then to P3-P0; for P0=(0,0),
        // P1=(0,0), P2=(2,0), P3=(4,4) it becomes (2,0).
        if ((startDx == 0.0F) && (startDy == 0.0F)) {
            startDx = coords[4] - coords[0];
            startDy = coords[5] - coords[1];
            if ((startDx == 0.0F) && (startDy == 0.0F)) {
                startDx = coords[6] - coords[0];
                startDy = coords[7] - coords[1];
            }
        }
        // The end tangent falls back from P3-P2 to P3-P1 and then to P3-P0.
        if (endLegZero != 0) {
            endDx = coords[6] - coords[2];
            endDy = coords[7] - coords[3];
            if ((endDx == 0.0F) && (endDy == 0.0F)) {
                endDx = coords[6] - coords[0];
                endDy = coords[7] - coords[1];
            }
        }
        // The start tangent is still zero only when all four points coincide; lineTo2 on the
        // current point then does nothing.
        if ((startDx == 0.0F) && (startDy == 0.0F)) {
            lineTo2(coords[0], coords[1]);
            return;
        }
        if ((Math.abs(startDx) < 0.1F) && (Math.abs(startDy) < 0.1F)) {
            float length = (float) Math.sqrt(startDx * startDx + startDy * startDy);
            startDx /= length;
            startDy /= length;
        }
        if ((Math.abs(endDx) < 0.1F) && (Math.abs(endDy) < 0.1F)) {
            float length = (float) Math.sqrt(endDx * endDx + endDy * endDy);
            endDx /= length;
            endDy /= length;
        }
        FloatPoint startDirection = new FloatPoint(startDx, startDy);
        int endCoordCount = 0;

        for (Outline outline : this.segments) {
            applyJoin(outline, startDirection, computeJoin(outline, startDirection));
        }
        // The count 8 selects the cubic rotation and adds inflection points to the split
        // candidates.
        int splitCount = flattenCurve(this.state.curve, coords, this.state.outBuf, 8, this.halfWidth);
        CubicCurve.Flattener flattener = this.state.curve.getFlattener(coords, 8, this.state.outBuf, splitCount);

        while (flattener.hasNext()) {
            int n = flattener.next();
            for (Outline outline : this.segments) {
                SegmentCopy segment = outline.vectorField.evaluateCopy(coords, n);

                float[] startCoords = segment.startCoords;
                float[] endCoords = segment.endCoords;

                this.stroke.addLeftMove(outline, startCoords[0], startCoords[1]);
                switch (segment.type) {
                    case LINE:
                        this.stroke.addLeftMove(outline, startCoords[2], startCoords[3]);
                        this.stroke.addRightMove(outline, endCoords[0], endCoords[1]);
                        endCoordCount = 4;
                        break;
                    case CURVE:
                        this.stroke.addLeftCurve(outline, startCoords[2], startCoords[3], startCoords[4], startCoords[5], startCoords[6], startCoords[7]);
                        this.stroke.addRightCurve(outline, endCoords[0], endCoords[1], endCoords[2], endCoords[3], endCoords[4], endCoords[5]);
                        // A CURVE piece uses all 8 end coordinates, so the closing right move
                        // reads the pair at indices 6 and 7.
                        endCoordCount = 8;
                }
                this.stroke.addRightMove(outline, endCoords[(endCoordCount - 2)], endCoords[(endCoordCount - 1)]);
            }
        }
        // As in quadTo, the next join starts from the forward box of the end tangent, and the
        // current point moves to P3.
        for (Outline outline : this.segments) {
            outline.vectorField.getForward(endDx, endDy).copyTo(outline.lastBox);
        }
        this.state.endDir.setX(endDx);
        this.state.endDir.setY(endDy);
        this.state.current.setX(x3);
        this.state.current.setY(y3);
    }

    /**
     * Appends (x+dx, y+dy) through addLeftPoint, and drops the offset for an open path.
     */
    protected final void addOffsetPoint(Outline outline, float x, float y, float dx, float dy) {
        if (this.stroke.isOpenPath()) {
            dx = 0.0F;
            dy = 0.0F;
        }
        this.stroke.addLeftPoint(outline, x + dx, y + dy);
    }

    /**
     * lineTo2 clears leftStart, leftEnd, rightStart and rightEnd before this call and emits
     * whichever ones it sets; quadTo and curveTo2 call it without clearing or reading them.
     */
    protected abstract void applyJoin(Outline outline, FloatPoint point, Box box);

    /**
     * Lets subclasses close an outline's left side through the dasher.
     */
    protected final void finishSide(Outline outline) {
        this.stroke.addLeftClose(outline);
    }

    /**
     * Ends the stroke by calling finishLeft; close, by contrast, emits the subpaths.
     */
    @Override
    public void done() {
        this.stroke.finishLeft();
    }
}
