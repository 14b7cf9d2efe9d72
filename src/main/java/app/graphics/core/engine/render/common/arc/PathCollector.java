/*
 * Turns the walker's callbacks into entries of the SegmentList given at construction, one Segment
 * per drawing callback, and ArcOutline then exposes that list as its path.
 */
package app.graphics.core.engine.render.common.arc;

import app.graphics.core.engine.render.common.path.SegmentConsumer;
import app.graphics.core.engine.render.common.segment.Segment;
import app.graphics.core.engine.render.common.segment.SegmentList;

final class PathCollector implements SegmentConsumer {
    private SegmentList path;

    PathCollector(ArcOutline arcOutline, SegmentList path) {
        this.path = path;
    }

    /**
     * moveTo and lineTo both store a point segment, so the list does not record whether a point
     * began a subpath or ended a line.
     */
    @Override
    public final void moveTo(float x, float y) {
        this.path.add(Segment.point(x, y));
    }

    @Override
    public final void lineTo(float x, float y) {
        this.path.add(Segment.point(x, y));
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        this.path.add(Segment.quad(x1, y1, x2, y2));
    }

    @Override
    public final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.path.add(Segment.cubic(x1, y1, x2, y2, x3, y3));
    }

    /**
     * Closing and ending add nothing, so the list ends with the last drawn segment.
     */
    @Override
    public final void closePath() {
    }

    @Override
    public final void endPath() {
    }
}
