/*
 * Holds two double coordinates that can change. copy returns a separate Point2, and setLocation
 * moves the point by an offset rather than placing it.
 */
package font.table;

/**
 * Basic {@link MutablePoint} implementation.
 */
public class Point2 implements MutablePoint {

    /**
     * The X coordinate.
     */
    private double coordX;

    /**
     * The Y coordinate.
     */
    private double coordY;

    /**
     * Creates a point with the specified coordinates.
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    public Point2(double x, double y) {
        coordX = x;
        coordY = y;
    }

    /**
     * Returns a point with the same X and Y coordinates as this one.
     *
     * @return a point with the same coordinates
     */
    @Override
    public MutablePoint copy() {
        // The coordinates are primitives, so moving the copy later never moves this point, and
        // moving this point never moves the copy.
        return new Point2(coordX, coordY);
    }

    @Override
    public Object getValue() {
        return copy();
    }

    /**
     * Adds dx to the X coordinate of this point, and dy to the Y
     * coordinate.
     *
     * @param dx amount to shift X
     * @param dy amount to shift Y
     */
    @Override
    public void setLocation(double dx, double dy) {
        // For example, (3, 4) after setLocation(1, -2) becomes (4, 2). Calling it again with the
        // same arguments moves the point a second time, to (5, 0).
        coordX += dx;
        coordY += dy;
    }
}
