/*
 * Holds the four points of one cubic Bezier segment and can build them from a quadratic curve. The
 * three-point constructor raises a quadratic with start a, control b and end c to a cubic, placing
 * each inner handle two thirds of the way from its end towards b through average. duplicate,
 * assign and the Copyable hooks copy point values into existing FloatPoint objects, while the
 * getters hand out the stored points themselves, so changes made through them alter the segment.
 */
package app.chart.layout;

import app.array2.ObjectUtil;
import app.canvas.FloatPoint;
import css.values.ComponentLookup;
import css.values.Copyable;

public class CubicSegment extends Copyable<CubicSegment> {
    private FloatPoint leftHandle;
    private FloatPoint anchor;
    private FloatPoint rightHandle;
    private FloatPoint rightAnchor;

    public CubicSegment() {
        leftHandle = new FloatPoint();
        anchor = new FloatPoint();
        rightHandle = new FloatPoint();
        rightAnchor = new FloatPoint();
    }

    public CubicSegment(FloatPoint a, FloatPoint b, FloatPoint c) {
        leftHandle = new FloatPoint();
        anchor = new FloatPoint();
        rightHandle = new FloatPoint();
        rightAnchor = new FloatPoint();
        a.copyTo(leftHandle);
        // Each coordinate is (a + 2b) / 3; with a.x = 0 and b.x = 3 the anchor x is (0 + 6) / 3 =
        // 2. The FloatPoint made a few lines above is replaced here.
        anchor = new FloatPoint(average(a.getX(), b.getX()), average(a.getY(), b.getY()));
        // Mirrors the anchor from the other end: with c.x = 9 and b.x = 3 the handle x is (9 + 6)
        // / 3 = 5.
        rightHandle = new FloatPoint(average(c.getX(), b.getX()), average(c.getY(), b.getY()));
        c.copyTo(rightAnchor);
    }

    // Point one third of the way from b towards a.
    private static float average(float a, float b) {
        return (a + (b * 2.0f)) / 3.0f;
    }

    @Override // Copyable
    public Object copy() {
        // Hands back a new segment built by duplicate, with its own FloatPoint objects.
        return duplicate();
    }

    public FloatPoint getRightHandle() {
        return rightHandle;
    }

    /**
     * Writes the given point into this segment's anchor, using copyTo in the same direction assign
     * uses.
     */
    public void copyAnchorTo(FloatPoint point) {
        point.copyTo(anchor);
    }

    public CubicSegment duplicate() {
        CubicSegment newInstance = new CubicSegment();
        // assign writes this segment's four points into the argument, so the fresh instance ends
        // up holding the same values.
        assign(newInstance);
        return newInstance;
    }

    public void copyLeftHandleTo(FloatPoint point) {
        point.copyTo(leftHandle);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }
        if (obj instanceof CubicSegment) {
            CubicSegment cubicSegment = (CubicSegment) obj;
            return ObjectUtil.equalsSafe(cubicSegment.leftHandle, this.leftHandle) && ObjectUtil.equalsSafe(cubicSegment.anchor, this.anchor) && ObjectUtil.equalsSafe(cubicSegment.rightHandle, this.rightHandle) && ObjectUtil.equalsSafe(cubicSegment.rightAnchor, this.rightAnchor);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // OR-ing the four point hashes keeps equal segments hashing alike, because equals compares
        // these same four points.
        return this.anchor.hashCode() | this.rightHandle.hashCode() | this.rightAnchor.hashCode() | this.leftHandle.hashCode();
    }

    public void copyRightAnchorTo(FloatPoint point) {
        point.copyTo(rightAnchor);
    }

    public FloatPoint getAnchor() {
        return anchor;
    }

    @Override // Copyable
    public void setFromObject(Object obj) {
        // A non-CubicSegment argument fails here with a ClassCastException.
        ((CubicSegment) obj).assign(this);
    }

    public FloatPoint getLeftHandle() {
        return leftHandle;
    }

    public FloatPoint getRightAnchor() {
        return rightAnchor;
    }

    public void copyRightHandleTo(FloatPoint point) {
        point.copyTo(rightHandle);
    }

    /**
     * Writes this segment's points into the argument's existing FloatPoint objects rather than
     * replacing its fields, so references the argument has handed out stay attached to it.
     */
    public void assign(CubicSegment cubicSegment) {
        leftHandle.copyTo(cubicSegment.leftHandle);
        anchor.copyTo(cubicSegment.anchor);
        rightHandle.copyTo(cubicSegment.rightHandle);
        rightAnchor.copyTo(cubicSegment.rightAnchor);
    }
}
