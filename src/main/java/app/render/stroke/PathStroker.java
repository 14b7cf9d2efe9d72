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
import app.geometry.field.VectorField;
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
    private void lineLeftSide(Outline outline, float x, float y, float dx, float dy) {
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
        Box localObject;
        // Open paths get a fresh Box, so no field lookup or side tracking takes place.
        if (this.stroke.isOpenPath()) {
            localObject = new Box();
        } else {
            VectorField localVectorField = this.state.vectorField;

            localObject = localVectorField.getForward(direction.getX(), direction.getY());
            LineSegment.Side localSide = localObject.toCurve(
                    this.state.current.getX(), this.state.current.getY(),
                    direction.getX(), direction.getY());
            // The first side seen is remembered in the shared state, and later segments are
            // compared against it.
            if (this.state.side == null) {
                this.state.side = localSide;
            }
            // Only a flip between LEFT and RIGHT switches to the outline's backward box; any other
            // side value keeps a forward box.
            if ((this.state.side != localSide) && (((this.state.side == LineSegment.Side.LEFT) || (this.state.side == LineSegment.Side.RIGHT)) && ((localSide == LineSegment.Side.LEFT) || (localSide == LineSegment.Side.RIGHT)))) {
                localObject = outline.vectorField.getBackward(direction.getX(), direction.getY());
            } else if (this.state.vectorField != outline.vectorField) {
                localObject = outline.vectorField.getForward(direction.getX(), direction.getY());
            }
        }
        // leftSide is only null until first set, so the corner sides are classified once per
        // outline and kept for later joins.
        if (outline.startSide == null) {
            FloatPoint localFloatPoint1 = this.state.current;

            float f1 = localFloatPoint1.getX() + localObject.left;
            float f2 = localFloatPoint1.getY() + localObject.top;
            float f3 = localFloatPoint1.getX() + localObject.right;
            float f4 = localFloatPoint1.getY() + localObject.bottom;

            // The direction is a delta, so the line's far point is current plus delta; current
            // (10,5) with direction (3,0) gives (13,5).
            FloatPoint localFloatPoint2 = new FloatPoint(localFloatPoint1.getX() + direction.getX(), localFloatPoint1.getY() + direction.getY());

            LineSegment.Side[] arrayOfSide = new LineSegment.Side[2];

            // Corner (left,top) and corner (right,bottom), each added to the current point, are
            // classified against that line into leftSide and rightSide.
            arrayOfSide[0] = LineSegment.newSide(localFloatPoint1, localFloatPoint2, new FloatPoint(f1, f2));
            arrayOfSide[1] = LineSegment.newSide(localFloatPoint1, localFloatPoint2, new FloatPoint(f3, f4));

            outline.startSide = arrayOfSide[0];
            outline.endSide = arrayOfSide[1];
        }
        return localObject;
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
            float f8 = coords[0] * cos + coords[1] * sin;
            float f9 = coords[1] * cos - coords[0] * sin;
            float f10 = coords[2] * cos + coords[3] * sin;
            float f11 = coords[3] * cos - coords[2] * sin;
            float f12 = coords[4] * cos + coords[5] * sin;
            float f13 = coords[5] * cos - coords[4] * sin;
            switch (coordCount) {
                case 6:
                    curve.setQuad(f8, f9, f10, f11, f12, f13);
                    break;
                case 8:
                    float f14 = coords[6] * cos + coords[7] * sin;
                    float f15 = coords[7] * cos - coords[6] * sin;
                    curve.setCubic(f8, f9, f10, f11, f12, f13, f14, f15);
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
     * Same pattern as lineLeftSide but appends through addLeftMove; open paths drop the offset.
     */
    private void moveRightSide(Outline outline, float x, float y, float dx, float dy) {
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
        FloatPoint localFloatPoint = new FloatPoint(dx, dy);
        for (Outline localOutline : this.segments) {
            Box localBox = computeJoin(localOutline, localFloatPoint);
            float f5 = localBox.left;
            float f6 = localBox.top;
            float f7 = localBox.right;
            float f8 = localBox.bottom;
            // Join endpoints are cleared before applyJoin so that points left over from an earlier
            // segment are never emitted again.
            localOutline.leftStart = null;
            localOutline.rightStart = null;
            localOutline.leftEnd = null;
            localOutline.rightEnd = null;
            applyJoin(localOutline, localFloatPoint, localBox);
            // If applyJoin produced a join, its start is emitted and a move to its end follows
            // unless the two are exactly equal (tolerance 0); otherwise this side starts at
            // current plus (left,top).
            if (localOutline.leftStart != null) {
                this.stroke.addLeftStart(localOutline, localOutline.leftStart);
                if (!CurveUtil.isWithinTolerance(localOutline.leftStart, localOutline.rightStart, 0.0F)) {
                    moveRightSide(localOutline, localOutline.rightStart.getX(), localOutline.rightStart.getY(), 0.0F, 0.0F);
                }
            } else {
                moveRightSide(localOutline, this.state.current.getX(), this.state.current.getY(), f5, f6);
            }
            // This side always ends at the target plus the same (left,top) offset.
            moveRightSide(localOutline, x, y, f5, f6);
            // The other side mirrors the first, using (right,bottom) and rightStart/rightEnd.
            if (localOutline.leftEnd != null) {
                this.stroke.addRightStart(localOutline, localOutline.leftEnd);
                if (!CurveUtil.isWithinTolerance(localOutline.leftEnd, localOutline.rightEnd, 0.0F)) {
                    lineLeftSide(localOutline, localOutline.rightEnd.getX(), localOutline.rightEnd.getY(), 0.0F, 0.0F);
                }
            } else {
                lineLeftSide(localOutline, this.state.current.getX(), this.state.current.getY(), f7, f8);
            }
            lineLeftSide(localOutline, x, y, f7, f8);

            // The box is saved as lastBox so the next segment's join sees this segment's offsets.
            localBox.copyTo(localOutline.lastBox);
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
        float[] arrayOfFloat1 = this.state.coords;
        arrayOfFloat1[0] = this.state.current.getX();
        arrayOfFloat1[1] = this.state.current.getY();
        arrayOfFloat1[2] = x1;
        arrayOfFloat1[3] = y1;
        arrayOfFloat1[4] = x2;
        arrayOfFloat1[5] = y2;

        float f1 = arrayOfFloat1[4];

        float f2 = arrayOfFloat1[5];
        float f3 = arrayOfFloat1[2] - arrayOfFloat1[0];
        float f4 = arrayOfFloat1[3] - arrayOfFloat1[1];
        float f5 = arrayOfFloat1[4] - arrayOfFloat1[2];
        float f6 = arrayOfFloat1[5] - arrayOfFloat1[3];
        // If either leg is zero, both tangents become the chord P2-P0; for P0=(0,0), P1=(0,0) and
        // P2=(4,2), both become (4,2).
        if (((f3 == 0.0F) && (f4 == 0.0F)) || ((f5 == 0.0F) && (f6 == 0.0F))) {
            f3 = arrayOfFloat1[4] - arrayOfFloat1[0];
            f4 = arrayOfFloat1[5] - arrayOfFloat1[1];
            f5 = f3;
            f6 = f4;
        }
        // All three points coincide, so this calls lineTo2 with the current point, which returns
        // at once because it is within tolerance.
        if ((f3 == 0.0F) && (f4 == 0.0F)) {
            lineTo2(arrayOfFloat1[0], arrayOfFloat1[1]);
            return;
        }
        // A tangent under 0.1 on both axes is scaled to unit length, so (0.03,0.04) becomes
        // (0.6,0.8); longer tangents keep their length.
        if ((Math.abs(f3) < 0.1F) && (Math.abs(f4) < 0.1F)) {
            float f7 = (float) Math.sqrt(f3 * f3 + f4 * f4);
            f3 /= f7;
            f4 /= f7;
        }
        if ((Math.abs(f5) < 0.1F) && (Math.abs(f6) < 0.1F)) {
            float f7 = (float) Math.sqrt(f5 * f5 + f6 * f6);
            f5 /= f7;
            f6 /= f7;
        }
        FloatPoint localFloatPoint = new FloatPoint(f3, f4);
        int i = 0;
        for (Outline localOutline : this.segments) {
            // Joins use only the start tangent and happen before any curve pieces are emitted.
            applyJoin(localOutline, localFloatPoint, computeJoin(localOutline, localFloatPoint));
        }
        // outBuf receives the sorted split parameters, and the flattener is built over the same
        // coords and count.
        int j = flattenCurve(this.state.curve, arrayOfFloat1, this.state.outBuf, 6, this.halfWidth);
        CubicCurve.Flattener localFlattener =
                this.state.curve.getFlattener(arrayOfFloat1, 6, this.state.outBuf, j);

        while (localFlattener.hasNext()) {
            // The value from next() is passed with coords to each outline's vector field, which
            // returns offset start and end coordinates for that piece.
            int n = localFlattener.next();
            for (Outline localOutline : this.segments) {
                SegmentCopy localSegmentData = localOutline.vectorField.evaluatePoint(
                        arrayOfFloat1, n);
                float[] arrayOfFloat3 = localSegmentData.startCoords;
                float[] arrayOfFloat4 = localSegmentData.endCoords;

                this.stroke.addLeftMove(localOutline, arrayOfFloat3[0], arrayOfFloat3[1]);
                switch (localSegmentData.type) {
                    case LINE:
                        this.stroke.addLeftMove(localOutline, arrayOfFloat3[2], arrayOfFloat3[3]);
                        this.stroke.addRightMove(localOutline, arrayOfFloat4[0], arrayOfFloat4[1]);
                        // i records how many end coordinates this piece type uses, so the final
                        // right-side move reads its last pair: 4 for a line, 6 for a quad.
                        i = 4;
                        break;
                    case QUAD:
                        this.stroke.addLeftQuad(localOutline, arrayOfFloat3[2], arrayOfFloat3[3], arrayOfFloat3[4], arrayOfFloat3[5]);
                        this.stroke.addRightQuad(localOutline, arrayOfFloat4[0], arrayOfFloat4[1], arrayOfFloat4[2], arrayOfFloat4[3]);
                        i = 6;
                }
                this.stroke.addRightMove(localOutline, arrayOfFloat4[(i - 2)], arrayOfFloat4[(i - 1)]);
            }
        }
        // lastBox is taken from the forward box of the end tangent, so the next join sees the
        // direction in which the curve leaves.
        for (Outline localOutline : this.segments) {
            localOutline.vectorField.getForward(f5, f6).copyTo(localOutline.lastBox);
        }
        this.state.endDir.setX(f5);
        this.state.endDir.setY(f6);
        this.state.current.setX(f1);
        this.state.current.setY(f2);
    }

    /**
     * Cubic version of quadTo: loads P0 to P3 into coords, finds the end tangents, applies the
     * start join, then offsets each flattened piece.
     */
    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        float[] arrayOfFloat1 = this.state.coords;
        arrayOfFloat1[0] = this.state.current.getX();
        arrayOfFloat1[1] = this.state.current.getY();
        arrayOfFloat1[2] = x1;
        arrayOfFloat1[3] = y1;
        arrayOfFloat1[4] = x2;
        arrayOfFloat1[5] = y2;
        arrayOfFloat1[6] = x3;
        arrayOfFloat1[7] = y3;

        float f1 = arrayOfFloat1[6];

        float f2 = arrayOfFloat1[7];
        float f3 = arrayOfFloat1[2] - arrayOfFloat1[0];
        float f4 = arrayOfFloat1[3] - arrayOfFloat1[1];
        float f5 = arrayOfFloat1[6] - arrayOfFloat1[4];
        float f6 = arrayOfFloat1[7] - arrayOfFloat1[5];

        // Records whether the end leg P3-P2 is zero before the start tangent fallbacks run.
        int i = ((f5 == 0.0F) && (f6 == 0.0F)) ? 1 : 0;
        // The start tangent falls back from P1-P0 to P2-P0 and then to P3-P0; for P0=(0,0),
        // P1=(0,0), P2=(2,0), P3=(4,4) it becomes (2,0).
        if ((f3 == 0.0F) && (f4 == 0.0F)) {
            f3 = arrayOfFloat1[4] - arrayOfFloat1[0];
            f4 = arrayOfFloat1[5] - arrayOfFloat1[1];
            if ((f3 == 0.0F) && (f4 == 0.0F)) {
                f3 = arrayOfFloat1[6] - arrayOfFloat1[0];
                f4 = arrayOfFloat1[7] - arrayOfFloat1[1];
            }
        }
        // The end tangent falls back from P3-P2 to P3-P1 and then to P3-P0.
        if (i != 0) {
            f5 = arrayOfFloat1[6] - arrayOfFloat1[2];
            f6 = arrayOfFloat1[7] - arrayOfFloat1[3];
            if ((f5 == 0.0F) && (f6 == 0.0F)) {
                f5 = arrayOfFloat1[6] - arrayOfFloat1[0];
                f6 = arrayOfFloat1[7] - arrayOfFloat1[1];
            }
        }
        // The start tangent is still zero only when all four points coincide; lineTo2 on the
        // current point then does nothing.
        if ((f3 == 0.0F) && (f4 == 0.0F)) {
            lineTo2(arrayOfFloat1[0], arrayOfFloat1[1]);
            return;
        }
        if ((Math.abs(f3) < 0.1F) && (Math.abs(f4) < 0.1F)) {
            float f7 = (float) Math.sqrt(f3 * f3 + f4 * f4);
            f3 /= f7;
            f4 /= f7;
        }
        if ((Math.abs(f5) < 0.1F) && (Math.abs(f6) < 0.1F)) {
            float f7 = (float) Math.sqrt(f5 * f5 + f6 * f6);
            f5 /= f7;
            f6 /= f7;
        }
        FloatPoint localFloatPoint = new FloatPoint(f3, f4);
        int j = 0;

        for (Outline localOutline : this.segments) {
            applyJoin(localOutline, localFloatPoint, computeJoin(localOutline, localFloatPoint));
        }
        // The count 8 selects the cubic rotation and adds inflection points to the split
        // candidates.
        int k = flattenCurve(this.state.curve, arrayOfFloat1, this.state.outBuf, 8, this.halfWidth);
        CubicCurve.Flattener localFlattener = this.state.curve.getFlattener(arrayOfFloat1, 8, this.state.outBuf, k);

        while (localFlattener.hasNext()) {
            int n = localFlattener.next();
            for (Outline localOutline : this.segments) {
                SegmentCopy localSegmentCopy = localOutline.vectorField.evaluateCopy(arrayOfFloat1, n);

                float[] arrayOfFloat3 = localSegmentCopy.startCoords;
                float[] arrayOfFloat4 = localSegmentCopy.endCoords;

                this.stroke.addLeftMove(localOutline, arrayOfFloat3[0], arrayOfFloat3[1]);
                switch (localSegmentCopy.type) {
                    case LINE:
                        this.stroke.addLeftMove(localOutline, arrayOfFloat3[2], arrayOfFloat3[3]);
                        this.stroke.addRightMove(localOutline, arrayOfFloat4[0], arrayOfFloat4[1]);
                        j = 4;
                        break;
                    case CURVE:
                        this.stroke.addLeftCurve(localOutline, arrayOfFloat3[2], arrayOfFloat3[3], arrayOfFloat3[4], arrayOfFloat3[5], arrayOfFloat3[6], arrayOfFloat3[7]);
                        this.stroke.addRightCurve(localOutline, arrayOfFloat4[0], arrayOfFloat4[1], arrayOfFloat4[2], arrayOfFloat4[3], arrayOfFloat4[4], arrayOfFloat4[5]);
                        // A CURVE piece uses all 8 end coordinates, so the closing right move
                        // reads the pair at indices 6 and 7.
                        j = 8;
                }
                this.stroke.addRightMove(localOutline, arrayOfFloat4[(j - 2)], arrayOfFloat4[(j - 1)]);
            }
        }
        // As in quadTo, the next join starts from the forward box of the end tangent, and the
        // current point moves to P3.
        for (Outline localOutline : this.segments) {
            localOutline.vectorField.getForward(f5, f6).copyTo(localOutline.lastBox);
        }
        this.state.endDir.setX(f5);
        this.state.endDir.setY(f6);
        this.state.current.setX(f1);
        this.state.current.setY(f2);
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
