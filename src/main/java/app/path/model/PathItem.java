/*
 * Stores one path segment as a type code and a flat coordinate array whose last pair is the end
 * point, and is built only through the static factories. An item can report or move its end point
 * and replay itself into a PathSink, which turns lists like PathItemBuilder's back into sink
 * calls.
 */
package app.path.model;

import app.canvas.FloatPoint;
import app.graphics.outline.PathSink;

/**
 * Represents a value in a path like MOVE_TO, LINE_TO with the coordinates and points as float[]
 * Types: 2 move to, 4 line to, 6 quadratic curve, 8 cubic curve, 10 close
 */
public class PathItem {

    private float[] coords;
    private int type;

    private PathItem(int type, float[] coords) {
        // Only the five type codes pass, so the switches below never see another value; the
        // coordinate length is not checked here and depends on the factories.
        if(type != 2 && type != 4 && type != 6 && type != 8 && type != 10)
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        this.type = type;
        this.coords = coords;
    }

    public static PathItem quadTo(float x1, float y1, float x2, float y2) {
        return new PathItem(6, new float[]{x1,y1,x2,y2});
    }

    public static PathItem close() {
        // A close has no coordinates, so endPoint returns null for it and setPoint throws
        // ArrayIndexOutOfBoundsException.
        return new PathItem(10, new float[]{});
    }

    public static PathItem moveTo(float x, float y) {
        return new PathItem(2, new float[]{x,y});
    }

    public static PathItem cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        return new PathItem(8, new float[] {x1,y1,x2,y2,x3,y3});
    }

    public static PathItem lineTo(float x, float y) {
        return new PathItem(4, new float[] {x , y });
    }

    public FloatPoint endPoint() {
        switch(type) {

            case 2: // move to
            case 4: // line to
                return new FloatPoint(coords[0], coords[1]);
            case 6: // quadratic curve
                return new FloatPoint(coords[2], coords[3]);
            case 10: // close
                return null;
            case 8: // cubic curve
                return new FloatPoint(coords[4], coords[5]);
        }
        throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
    }

    public void setPoint(FloatPoint point) {
        // Writes the first coordinate pair, which is the end point for a move or line but the
        // first control point for a curve.
        coords[0] = point.getX();
        coords[1]  = point.getY();
    }


    public void setEnd(FloatPoint point) {
        switch(type) {

            case 2: // move to
            case 4: // line to
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;
            case 6: // quadratic curve
                coords[2] = point.getX();
                coords[3] = point.getY();
                break;
            // A close has no point to move, so the new point is ignored.
            case 10: // close
                break;
            case 8: // cubic curve
                coords[4] = point.getX();
                coords[5] = point.getY();
                break;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Each type maps to the matching sink method, with its coordinates passed in stored order.
     */
    public void dispatch(PathSink sink) {
        switch(type) {
            case 2: // move to
                sink.moveTo(coords[0], coords[1]);
                break;
            case 4: // line to
                sink.lineTo2(coords[0], coords[1]);
                break;
            case 6: // quadratic curve
                sink.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;
            case 8: // cubic curve
                sink.curveTo2(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case 10: // close
                sink.closePath2();
                break;
        }
    }

    /**
     * Returns the stored array itself, so writes through it change this item.
     */
    public float[] getCoords() {
        return coords;
    }
}
