/*
 * Builds a GlyphGroup of closed outlines from the points held in a GlyphRunBuilder. buildPath
 * walks the points in order. Flagged or modified points become straight PointPath segments, and
 * unflagged points become quadratic BezierPatch segments between their neighbours. When two
 * unflagged points are adjacent, a midpoint is synthesised between them. A closing point ends the
 * current contour, which finishPath seals into the group. pendingSegment holds a point set aside
 * to be processed later, and every emitted y value is negated.
 */
package app.codec.stream;

import app.canvas.FloatPoint;
import app.chart.layout.BezierPatch;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import canvas.model.ByteUtils;

public class GlyphPathBuilder {
    public GlyphPathBuilder(int size) {
        // The run builder's scale is 1024 divided by size, so a size of 16 gives 64.
        this.segments = new GlyphRunBuilder(1024.0f / size);
    }
    private final GlyphRunBuilder segments;
    private FontFlags pendingSegment;

    public GlyphRunBuilder getSegments() {
        return this.segments;
    }

    /**
     * Seals the path and attaches it to the glyph, then returns a fresh empty path. Callers must
     * assign the returned path, because reassigning the parameter here has no effect outside.
     */
    private static PathGroup finishPath(PathGroup path, GlyphGroup glyphInfo) {
        path.setClosed(true);
        glyphInfo.addChild(path);
        path = new PathGroup();

        return path;
    }

    // Stores the given point as pending and returns the previously pending one.
    private FontFlags swapPendingSegment(FontFlags newPending) {
        FontFlags pending = this.pendingSegment;
        // A null argument leaves the pending point in place, so the same point can be returned
        // again.
        if (newPending != null) {
            this.pendingSegment = newPending;
            // Marking the point modified makes buildPath emit it as a straight point when it comes
            // back as next.
            newPending.markModified(true);
        }
        return pending;
    }

    public GlyphGroup buildPath() {
        GlyphGroup glyphInfo = new GlyphGroup();
        PathGroup currentPath = new PathGroup();
        // The first point seeds the contour and becomes the pending point.
        this.pendingSegment = this.segments.glyphAt(0);
        this.pendingSegment.markModified(true);
        FontFlags previous = this.pendingSegment;
        currentPath.addSegment(new PointPath(new float[]{previous.getFirstInt(), -this.pendingSegment.getSecondInt()}));
        // The loop runs to size inclusive. On the step past the end, or right after a closing
        // point, next comes from swapPendingSegment. This substitutes the stored pending point and
        // makes glyphAt(i) pending in its place.
        for (int i = 1; i <= this.segments.size(); i++) {
            FontFlags next;
            if (i >= this.segments.size() || previous.isClosing()) {
                next = swapPendingSegment(this.segments.glyphAt(i));
            } else {
                next = this.segments.glyphAt(i);
            }
            if (next.getFirstFlag() || next.isModified()) {
                currentPath.addSegment(new PointPath(new float[]{next.getFirstInt(), -next.getSecondInt()}));
            } else {
                int nextIndex = i + 1;
                // Looks one point further ahead for the curve's end point. It goes through the
                // pending point when that lookahead passes the end or next closes the contour.
                FontFlags next2 = nextIndex < this.segments.size() && !next.isClosing() ? this.segments.glyphAt(nextIndex) : swapPendingSegment(this.segments.glyphAt(nextIndex));
                if (next2.getFirstFlag()) {
                    currentPath.addSegment(new BezierPatch(new FloatPoint(previous.getFirstInt(), -previous.getSecondInt()), new FloatPoint(next.getFirstInt(), -next.getSecondInt()), new FloatPoint(next2.getFirstInt(), -next2.getSecondInt())));
                    previous = next;
                    // The end point is consumed here, so the index skips over it.
                    i = nextIndex;
                    next = next2;
                } else {
                    // two off-curve points in a row: use their midpoint as the implied on-curve point
                    int controlX = ByteUtils.roundToInt((next2.getFirstInt() - next.getFirstInt()) / 2.0f);
                    int controlY = ByteUtils.roundToInt((next2.getSecondInt() - next.getSecondInt()) / 2.0f);
                    // Halves are rounded: with next at (10,20) and next2 at (30,40), both halves
                    // are 10, giving the midpoint (20,30). The new point is built with its first
                    // flag set, so the curve ends on it.
                    next2 = new FontFlags(controlX, controlY, next.getFirstInt() + controlX, next.getSecondInt() + controlY, true, false);
                    currentPath.addSegment(new BezierPatch(new FloatPoint(previous.getFirstInt(), -previous.getSecondInt()), new FloatPoint(next.getFirstInt(), -next.getSecondInt()), new FloatPoint(next2.getFirstInt(), -next2.getSecondInt())));
                    previous = next;
                    next = next2;
                }
            }
            // A closing point ends the contour, and previous restarts at the current index so the
            // next contour begins there.
            if (previous.isClosing()) {
                currentPath = finishPath(currentPath, glyphInfo);
                if (i < this.segments.size()) {
                    previous = this.segments.glyphAt(i);
                }
            } else {
                previous = next;
            }
        }
        // Any point still pending after the loop is appended before the last contour is sealed.
        if (this.pendingSegment != null) {
            currentPath.addSegment(new PointPath(new float[]{this.pendingSegment.getFirstInt(), -this.pendingSegment.getSecondInt()}));
        }
        finishPath(currentPath, glyphInfo);
        return glyphInfo;
    }
}
