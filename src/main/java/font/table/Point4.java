/*
 * Stores a two-dimensional point as doubles. Both coordinates are set by the constructor and there
 * are no setters, so an instance never changes after creation.
 */
package font.table;

final class Point4 {

    /** X position. */
    private double x;

    /** Y position. */
    private double y;

    /**
     * Initializes a new instance.
     * @param x X position.
     * @param y Y position.
     */
    public Point4(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the X position.
     * @return X position of the point.
     */
    public final double getX() {
        return this.x;
    }

    /**
     * Gets the Y position.
     * @return Y position of the point.
     */
    public final double getY() {
        return this.y;
    }
}
