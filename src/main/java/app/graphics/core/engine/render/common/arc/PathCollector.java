/*
 * Turns the feeder's callbacks into entries of the PathItemList given at construction, one PathItem
 * per drawing callback, and ArcOutline then exposes that list as its path.
 */
package app.graphics.core.engine.render.common.arc;

import app.graphics.outline.PathSink;
import app.path.model.PathItem;
import app.path.model.PathItemList;

final class PathCollector implements PathSink {
    private PathItemList path;

    PathCollector(ArcOutline arcOutline, PathItemList path) {
        this.path = path;
    }

    /**
     * moveTo and lineTo2 both store a line to the point, so the list does not record whether a point
     * began a subpath or ended a line.
     */
    @Override
    public final void moveTo(float x, float y) {
        this.path.add(PathItem.lineTo(x, y));
    }

    @Override
    public final void lineTo2(float x, float y) {
        this.path.add(PathItem.lineTo(x, y));
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        this.path.add(PathItem.quadTo(x1, y1, x2, y2));
    }

    @Override
    public final void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.path.add(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
    }

    /**
     * Closing and ending add nothing, so the list ends with the last drawn segment.
     */
    @Override
    public final void closePath2() {
    }

    @Override
    public final void done() {
    }
}
