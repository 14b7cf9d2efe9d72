/*
 * Models an elliptical arc given by a bounding rectangle, a start angle and a signed sweep, both
 * in degrees. The centre and radii are worked out from the rectangle on each call. getStartPoint
 * and getCurves turn degrees into radians, map them through toGeocentricAngle and pointOnArc, and
 * getCurves splits the sweep into cubic segments.
 */
package app.chart.layout;

import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import canvas.model.AngleMath;
import app.arrays.TypeUtil;

public class ArcShape
{
    public ArcShape(FloatRect rect) {
        // Full ellipse: starting at 0 with a 360-degree sweep, getCurves yields 8 segments of 45
        // degrees.
        this(rect, 0, 360);
    }

    public ArcShape(FloatRect rect, double startAngle, double span) {
        origin = FloatPoint.ZERO.duplicate();
        radii = FloatSize.DEFAULT.copy();
        rect.getLocation().copyTo(origin);
        rect.getSize().copyInto(radii);
        this.startAngle = startAngle;
        sweepAngle = span;
    }

    // Converts an angle on the circle into the matching angle on the ellipse defined by the radii.
    private double toGeocentricAngle(double eccentricAngle) {
        // For a circle (equal radii) the result equals the input. With radii 2 by 1 at 45 degrees,
        // atan2(0.707/1, 0.707/2) gives about 63.4 degrees.
        FloatSize size = getRadii();
        double height = size.getHeight();
        double width = size.getWidth();
        double num = 1 / height * Math.sin(eccentricAngle);
        double den = 1 / width * Math.cos(eccentricAngle);
        return Math.atan2(num, den);
    }

    private FloatPoint pointOnArc(double angle) {
        double geoAngle = toGeocentricAngle(angle);
        FloatSize size = getRadii();
        double width = size.getWidth();
        double height = size.getHeight();
        FloatPoint center = getCenter();
        // The point is the centre plus the radii times the cosine and sine of the mapped angle, so
        // y grows with the sine.
        double n2 = center.getY() + height * Math.sin(geoAngle);
        return new FloatPoint((float)(center.getX() + width * Math.cos(geoAngle)), (float)n2);
    }

    public FloatPoint getStartPoint() {
        return pointOnArc(AngleMath.toRadians(startAngle));
    }

    // Approximates the arc with cubic Bezier segments spanning at most 45 degrees each.
    public CubicSegment[] getCurves() {
        double radiansStart;
        double absAngle = MathOps.abs(sweepAngle);
        // Whole 45-degree blocks, plus one more when there is a remainder, capped at 8. A
        // 90-degree sweep gives 2 segments; a 100-degree sweep gives 2 plus 1 for the 10-degree
        // rest, so 3 segments of 45, 45 and 10.
        double segmentCount = absAngle / 45;
        int seg = TypeUtil.toInt(segmentCount);
        seg = sweepAngle % 45 != 0 ? seg + 1 : seg;
        seg = MathOps.minInt(seg, TypeUtil.toInt(8));
        CubicSegment[] array = new CubicSegment[seg];
        double startingAngle = startAngle;
        for (int i = 0; i < seg; ++i) {
            // Each step covers 45 degrees or whatever sweep is left, whichever is smaller, and
            // takes the sweep's sign so that negative sweeps run backwards.
            double currAngle = MathOps.minDouble(45, MathOps.abs(startAngle + sweepAngle - startingAngle));
            currAngle *= MathOps.signDouble(sweepAngle);
            double radiansCurr = AngleMath.toRadians(startingAngle);
            radiansStart = AngleMath.toRadians(currAngle);
            double geocentricStart = toGeocentricAngle(radiansCurr);
            double geocentricEnd = toGeocentricAngle(radiansStart + radiansCurr);
            double geocentricDis = geocentricEnd - geocentricStart;
            // Control point distance factor for a Bezier approximation of an elliptic arc
            double kappa = Math.sin(geocentricDis) * (Math.sqrt(MathOps.pow(MathOps.tan(geocentricDis / 2.0), 2.0) * 3 + 4) - 1) / 3;
            CubicSegment segment = new CubicSegment();
            // In this segment the end points sit in the left handle (start) and the right anchor
            // (end). The anchor and right handle hold the control points.
            segment.copyLeftHandleTo(pointOnArc(radiansCurr));
            segment.copyRightAnchorTo(pointOnArc(radiansStart + radiansCurr));
            FloatSize size = getRadii();
            FloatPoint right = segment.getLeftHandle();
            FloatPoint center = segment.getRightAnchor();
            // Control points lie along the ellipse tangent (-w·sin, h·cos) at each end, kappa
            // lengths from that end: forward at the start, backward at the end.
            segment.copyAnchorTo(new FloatPoint((float)(right.getX() - size.getWidth() * kappa * Math.sin(geocentricStart)), (float)(right.getY() + size.getHeight() * kappa * Math.cos(geocentricStart))));
            segment.copyRightHandleTo(new FloatPoint((float)(center.getX() + size.getWidth() * kappa * Math.sin(geocentricEnd)), (float)(center.getY() - kappa * size.getHeight() * Math.cos(geocentricEnd))));
            array[i] = segment;
            // Advancing by the signed step keeps the next segment joined to the end of this one.
            startingAngle += currAngle;
        }
        return array;
    }

    public FloatPoint getCenter() {
        // Example: a rectangle at (10,20) of size 40x20 has radii (20,10) and centre (30,30).
        return new FloatPoint(origin.getX() + getRadii().getWidth(), origin.getY() + getRadii().getHeight());
    }

    public FloatSize getRadii() {
        // Half the stored size, returned as a new object on each call.
        return new FloatSize(radii.getWidth() / 2, radii.getHeight() / 2);
    }

    private final FloatPoint origin;
    private final FloatSize radii;
    private double startAngle;
    private double sweepAngle;
}
