/*
 * Forwards path items from an arc outline to a PathDasher. It adds a fixed offset to every
 * coordinate and tags each call with the outline and the start-segment flag given at construction.
 */
package app.sight;

import app.graphics.outline.PathSink;
import render.stroke.Outline;
import render.stroke.PathDasher;

/**
* Path visitor that transforms coordinates by an offset.
*/
final class OffsetPathSink implements PathSink {
    private PathDasher output;
    private Outline lline;
    private float offsetX;
    private float offsetY;
    private boolean isStartSegment;

    OffsetPathSink(EdgeLayout edgeLayout,
    PathDasher output,
    Outline lline,
    float offsetX,
    float offsetY,
    boolean isStartSegment) {
        this.output = output;
        this.lline = lline;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.isStartSegment = isStartSegment;
    }

    /**
     * The initial move is dropped, so only lines and curves reach the dasher.
     */
    @Override
    public final void moveTo(float px, float py) {
    }

    @Override
    public final void lineTo2(float px, float py) {
        // Line ends are handed to addMove with the point shifted by the offset; for example, (2,3)
        // with offset (10,5) becomes (12,8).
        output.addMove(lline, offsetX + px, offsetY + py, isStartSegment);
    }

    @Override
    public final void quadTo(float cx, float cy, float qx, float qy) {
        output.addQuad(lline, offsetX + cx, offsetY + cy,
                               offsetX + qx, offsetY + qy,
                       isStartSegment);
    }

    @Override
    public final void curveTo2(float c1x, float c1y, float c2x, float c2y, float px, float py) {
        output.addCurve(lline, offsetX + c1x, offsetY + c1y,
                               offsetX + c2x, offsetY + c2y,
                               offsetX + px, offsetY + py,
                        isStartSegment);
    }

    /**
     * Closing and completion carry no geometry for the dasher, so both are ignored.
     */
    @Override
    public final void closePath2() {
    }

    @Override
    public final void done() {
    }
}
