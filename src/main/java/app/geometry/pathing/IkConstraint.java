/*
 * Trims the start of each path segment to a fixed radius taken from the stroke scale and mode,
 * emitting the trimmed geometry into state.output. Each handler compares the segment end's
 * distance from the current point with state.startY, the radius that createState fills from
 * modeLength. If the end is inside that radius, only state.currentPath is updated through
 * IkSolver. Otherwise it finds the point on the segment at that radius, emits a moveTo there
 * (shifted sideways by bendOffset in mode 20), emits the rest of the segment and marks the state
 * closed.
 */
package app.geometry.pathing;

import app.canvas.FloatPoint;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItem;
import imaging.geometry.CurveUtil;
import imaging.geometry.PointPair;
import render.stroke.CubicSolver;

public class IkConstraint extends AbstractPathProcessor<PathStateBase> {
    /**
     * Picks both the radius in modeLength and whether bendOffset is nonzero; only values 17 to 20
     * give a nonzero radius.
     */
    private int mode;


    public IkConstraint(StrokeScale scale, int mode) {
        super(scale);
        this.mode = mode;
    }

    /**
     * Radius in pen widths for the current mode; for example, with width 2, mode 17 gives 1.45
     * and mode 20 gives about 3.464. Any other mode gives 0.
     */
    private float modeLength() {
        switch (mode) {
            case 17: return state.getWidth() * 0.725f;
            case 18: return state.getWidth();
            case 19: return state.getWidth();
            case 20: return (float) Math.sqrt(3) * state.getWidth();
            default: return 0;
        }
    }

    /**
     * Sideways offset applied to the emitted start point; nonzero only in mode 20, where it is
     * half the radius (about 1.732 for width 2). Because it is always below the radius, the bend
     * test in each handler's distance check never fails on its own.
     */
    private float bendOffset() {
        if (mode != 20) return 0;
        return modeLength() / 2;
    }

    @Override
    protected final void handleMove(PathStateBase state) {
        float[] coords = state.coords;
        float targetx = coords[0];
        float targety = coords[1];
        float cx = state.controlX;
        float cy = state.controlY;

        double d = CurveUtil.distanceBetween(state.x, state.y, targetx, targety);
        float bend = bendOffset();
        // For modes outside 17 to 20 startY is 0, so this branch never runs there because a
        // distance is never negative.
        if (d < state.startY && Math.abs(bend) < state.startY) {
            float[] rc = IkSolver.solve(state.x,state.y, targetx,targety);
            state.currentPath = new FloatPoint(rc[0],rc[1]);
        } else {
            FloatPoint startp = new FloatPoint(state.x, state.y);
            // CurveUtil.intersectCircleLine returns one or two candidates for radius startY; with
            // two, the one closer to the target is kept as the trimmed start.
            FloatPoint[] cp = CurveUtil.intersectCircleLine(state.startY, state.x,state.y, cx,cy, targetx,targety);
            FloatPoint p2;
            if (cp.length == 1) p2 = cp[0];
            else {
                double d1 = CurveUtil.distanceBetween(cp[0].getX(),cp[0].getY(), targetx,targety);
                double d2 = CurveUtil.distanceBetween(cp[1].getX(),cp[1].getY(), targetx,targety);
                if (d1 < d2) p2 = cp[0];
                else p2 = cp[1];
            }

            // The offset is taken relative to the pair from the current point to p2, and it
            // replaces only the emitted moveTo point, not p2.
            if (bend != 0) {
                FloatPoint b1 = startp;
                FloatPoint b2 = p2;
                startp = CurveUtil.offsetCurvePoint(new PointPair(b1,b2), b1, b2, bend);
            }

            // When the current point equals the control point, the separate segment to p2 is left
            // out.
            boolean path = state.x == cx && state.y == cy;
            if (!path) {
                state.output.addLast(PathItem.moveTo(startp.getX(), startp.getY()));
                state.output.addLast(PathItem.lineTo(p2.getX(), p2.getY()));
            } else {
                state.output.addLast(PathItem.moveTo(startp.getX(), startp.getY()));
            }
            state.output.addLast(PathItem.lineTo(targetx, targety));

            // The solver is fed the trimmed point p2 rather than the target, so currentPath
            // follows the cut, not the segment end.
            float[] rc = IkSolver.solve(state.x,state.y, p2.getX(),p2.getY());
            state.currentPath = new FloatPoint(rc[0],rc[1]);
            state.closed = true;
        }
        setStartPoint(state,targetx,targety);
    }

    /**
     * Handles a cubic whose control points and end are coords[0..5], starting from the stored
     * control point. It keeps only the part of the cubic beyond the radius.
     */
    @Override
    protected final void handleLine(PathStateBase state) {
        float[] coords = state.coords;
        float ax = coords[0];
        float ay = coords[1];
        float bx = coords[2];
        float by = coords[3];
        float x = coords[4];
        float y = coords[5];
        float t;

        double d = CurveUtil.distanceBetween(state.x,state.y, x,y);
        float bend = bendOffset();
        // Same near-end test as handleMove; inside the radius nothing is emitted, but the control
        // point is still advanced below.
        if (d < state.startY && Math.abs(bend) < state.startY) {
            float[] rc = IkSolver.solve(state.x,state.y, x,y);
            state.currentPath = new FloatPoint(rc[0],rc[1]);
        } else {
            // Find t where curve passes through distance point.
            float dist = state.startY;
            float x1 = state.x;
            float y1 = state.y;
            float cx = state.controlX;
            float cy = state.controlY;
            float x2,y2;
            float t1 = 0;
            float t2 = 1;
            // Coarse scan in steps of 0.1 until the point at t2 is at least dist away, so the
            // crossing lies between t1 and t2. If no sample reaches dist, both end near 1 and the
            // search below stops at once near the curve end.
            for (; t1 < 0.95f; t1 += 0.1f) {
                t2 = t1 + 0.1f;
                FloatPoint m = CurveUtil.cubicPoint(t2, cx,cy, ax,ay, bx,by, x,y);
                d = CurveUtil.distanceBetween(x1,y1, m.getX(),m.getY());
                if (d >= dist) break;
            }
            // Bisection that assumes distance from the start grows between t1 and t2; for example,
            // a bracket of 0.3 to 0.4 first tests 0.35. It stops when the bracket is under 0.01 or
            // the distance is within 0.01 of dist.
            for (;;) {
                t = (t1 + t2) / 2;
                if (Math.abs(t1 - t2) < 0.01f) break;
                FloatPoint p = CurveUtil.cubicPoint(t, cx,cy, ax,ay, bx,by, x,y);
                d = CurveUtil.distanceBetween(x1,y1, p.getX(),p.getY());
                if (Math.abs(d - dist) < 0.01f) break;
                if (d < dist) t1 = t;
                else t2 = t;
            }
            FloatPoint p = CurveUtil.cubicPoint(t, state.controlX,state.controlY, ax,ay, bx,by, x,y);
            x2 = p.getX();
            y2 = p.getY();

            FloatPoint p2 = new FloatPoint(state.x, state.y);
            FloatPoint p3 = p;

            if (bend != 0) {
                p2 = CurveUtil.offsetCurvePoint(new PointPair(p2,p3), p2, p3, bend);
            }

            state.output.addLast(PathItem.moveTo(p2.getX(), p2.getY()));
            state.output.addLast(PathItem.lineTo(x2, y2));

            float[] left = new float[8];
            float[] right = new float[8];
            float[] coords1 = new float[] {state.controlX, state.controlY, ax, ay, bx, by, x, y};
            // Splits the cubic at t; the right half's control points and end replace ax..y so that
            // the emitted cubicTo covers only the part past the cut.
            CubicSolver.splitCubic(t, coords1, 0, left, 0, right, 0);
            ax = right[2];
            ay = right[3];
            bx = right[4];
            by = right[5];
            x = right[6];
            y = right[7];
            state.output.addLast(PathItem.cubicTo(ax, ay, bx, by, x, y));

            float[] rc = IkSolver.solve(state.x,state.y, x2,y2);
            state.currentPath = new FloatPoint(rc[0],rc[1]);
            state.closed = true;
        }
        // Leaves the end as the control point for the next segment even when nothing was emitted.
        state.controlX = x;
        state.controlY = y;
    }

    /**
     * Quadratic counterpart of handleLine: coords[0..1] are the control point and coords[2..3] are
     * the end.
     */
    @Override
    protected final void handleCurve(PathStateBase state) {
        float[] coords = state.coords;
        float ax = coords[0];
        float ay = coords[1];
        float x = coords[2];
        float y = coords[3];
        float t;
        float x2;
        float y2;

        double d = CurveUtil.distanceBetween(state.x,state.y, x,y);
        float bend = bendOffset();
        if (d < state.startY && Math.abs(bend) < state.startY) {
            float[] rc = IkSolver.solve(state.x,state.y, x,y);
            state.currentPath = new FloatPoint(rc[0],rc[1]);
        } else {
            // Find t where curve passes through distance point.
            float dist = state.startY;
            float x1 = state.x;
            float y1 = state.y;
            float cx = state.controlX;
            float cy = state.controlY;
            float t1 = 0;
            float t2 = 1;
            // Bisection runs directly over 0 to 1 with no coarse scan, so it relies on distance
            // from the start rising steadily along the whole curve.
            for (;;) {
                t = (t1 + t2) / 2;
                if (Math.abs(t1 - t2) < 0.01f) break;
                FloatPoint p = CurveUtil.quadraticPoint(t, cx,cy, ax,ay, x,y);
                d = CurveUtil.distanceBetween(x1,y1, p.getX(),p.getY());
                if (Math.abs(d - dist) < 0.01f) break;
                if (d < dist) t1 = t;
                else t2 = t;
            }
            FloatPoint p = CurveUtil.quadraticPoint(t, state.controlX,state.controlY, ax,ay, x,y);
            x2 = p.getX();
            y2 = p.getY();

            FloatPoint p2 = new FloatPoint(state.x, state.y);
            FloatPoint p3 = p;

            if (bend != 0) {
                p2 = CurveUtil.offsetCurvePoint(new PointPair(p2,p3), p2, p3, bend);
            }

            state.output.addLast(PathItem.moveTo(p2.getX(), p2.getY()));
            state.output.addLast(PathItem.lineTo(x2, y2));

            float[] left = new float[8];
            float[] right = new float[8];
            // The right half after the split at t supplies the control point and end for the
            // emitted quadTo.
            float[] coords1 = new float[] {state.controlX, state.controlY, ax, ay, x, y};
            CubicSolver.subdivide(t, coords1, 0, left, 0, right, 0, 6);
            ax = right[2];
            ay = right[3];
            x = right[4];
            y = right[5];
            state.output.addLast(PathItem.quadTo(ax, ay, x, y));

            float[] rc = IkSolver.solve(state.x,state.y, x2,y2);
            state.currentPath = new FloatPoint(rc[0],rc[1]);
            state.closed = true;
        }
        setStartPoint(state,x,y);
    }

    /**
     * Every new state gets the mode's radius in startY, which all three handlers use as their cut
     * distance.
     */
    @Override
    protected final PathStateBase createState() {
        PathStateBase out = new PathStateBase();
        out.startY = modeLength();
        return out;
    }
}
