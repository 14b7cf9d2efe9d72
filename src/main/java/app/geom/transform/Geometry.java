/*
 * A point whose coordinates are kept as numbers, so float and whole-number points go through the
 * same path-building code. Geometry.fromPoints takes a caller's FloatPoint array (null stays null
 * so the callers' own null checks still fire), and the static helpers hand it back as a
 * FloatPoint, or as an integer Point2 rounded or truncated.
 */
package app.geom.transform;

import app.canvas.FloatPoint;
import app.canvas.Point2;

public final class Geometry {
    private final Number x;
    private final Number y;

    public Geometry(Number x, Number y) {
        this.x = x;
        this.y = y;
    }

    public static Geometry fromPoint(FloatPoint point) {
        return new Geometry(Float.valueOf(point.getX()), Float.valueOf(point.getY()));
    }

    public static Geometry[] fromPoints(FloatPoint[] points) {
        if (points == null) {
            return null;
        }
        Geometry[] result = new Geometry[points.length];
        for (int i = 0; i < points.length; ++i) {
            result[i] = fromPoint(points[i]);
        }
        return result;
    }

    public Float getX() {
        return Float.valueOf(this.x.floatValue());
    }

    public Float getY() {
        return Float.valueOf(this.y.floatValue());
    }

    public boolean sameAs(Geometry other) {
        return other != null && this.x.floatValue() == other.x.floatValue() && this.y.floatValue() == other.y.floatValue();
    }

    /**
     * The point with each coordinate rounded to the nearest integer.
     */
    public static Point2 getDouble(Geometry point) {
        return new Point2((int) Math.round(point.x.doubleValue()), (int) Math.round(point.y.doubleValue()));
    }

    /**
     * The point with each coordinate truncated toward zero.
     */
    public static Point2 getEnumValue(Geometry point) {
        return new Point2(point.x.intValue(), point.y.intValue());
    }

    public static FloatPoint pushState(Geometry point) {
        return new FloatPoint(point.x.floatValue(), point.y.floatValue());
    }
}
