/*
 * Holds four offsets that toCurve applies as two (x,y) pairs, (left,top) and (right,bottom), at a
 * segment's start and end. copyTo, reset and flip change the offsets in place.
 */
package app.shape;

import app.canvas.Point2F;
import imaging.geometry.LineSegment;

/** Offsets from each side of a point. */
public class Box {
    public float right;
    public float left;
    public float top;
    public float bottom;
    
    public void copyTo(Box other) {
        other.left = left;
        other.top = top;
        other.right = right;
        other.bottom = bottom;
    }

    /** Builds a curve side from the offsets at the start point and at the start point moved by (endX, endY). */
    public LineSegment.Side toCurve(float startX,float startY,float endX,float endY) {
        // The left point uses offset (left, top) and the right point uses (right, bottom). The end
        // point is the start moved by (endX, endY).
        float startLeftX = startX + left;
        float startLeftY = startY + top;
        float startRightX = startX + right;
        float startRightY = startY + bottom;
        float endLeftX = startX + endX + left;
        float endLeftY = startY + endY + top;
        float endRightX = startX + endX + right;
        float endRightY = startY + endY + bottom;

        // Each control point is the midpoint of its end's left and right points; start (0,0) with
        // left -1, right 1, top 0, bottom 0 gives (0,0).
        float controlLeftX = (startRightX + startLeftX) * 0.5f;
        float controlLeftY = (startRightY + startLeftY) * 0.5f;
        float controlRightX = (endRightX + endLeftX) * 0.5f;
        float controlRightY = (endRightY + endLeftY) * 0.5f;

        // Only the two midpoints and the start-left point reach createSide; the other corners are
        // used only to form the midpoints.
        return LineSegment.createSide(new Point2F(controlLeftX,controlLeftY),
            new Point2F(controlRightX,controlRightY),
            new Point2F(startLeftX,startLeftY));
    }

    public void reset() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    /**
     * Swapping both pairs exchanges the (left,top) and (right,bottom) offsets that toCurve
     * applies.
     */
    public void flip() {
        float temp = left;
        left = right;
        right = temp;

        temp = top;
        top = bottom;
        bottom = temp;
    }
}
