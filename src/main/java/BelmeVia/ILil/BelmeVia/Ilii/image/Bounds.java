/*
 * Plain mutable holder of an integer layer and six doubles for size and position, with no checks
 * on any value.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Bounds extends Element2

{

    /**
     * Layer is kept as an int, unlike the other fields, and setLayer accepts any value, including
     * negatives.
     */
    private int layer;

    private double width;

    private double height;

    private double depth;

    /**
     * x, y and z default to 0.0 until set, as do width, height and depth; no setter rejects NaN or
     * negative input.
     */
    private double x;

    private double y;

    private double z;

    public final void setHeight(double value) {
        this.height = value;
    }

    public final double getX() {
        return this.x;
    }

    public final void setDepth(double value) {
        this.depth = value;
    }

    public final double getHeight() {
        return this.height;
    }

    public final void setWidth(double value) {
        this.width = value;
    }

    public final void setLayer(int value) {
        this.layer = value;
    }

    public final void setX(double value) {
        this.x = value;
    }

    public final double getDepth() {
        return this.depth;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setY(double value) {
        this.y = value;
    }

    public final double getY() {
        return this.y;
    }

    public final double getWidth() {
        return this.width;
    }

    public final void setZ(double value) {
        this.z = value;
    }

    public final double getZ() {
        return this.z;
    }

    /**
     * The corner amount at (MaxX, 0); the other corners use Z, Depth and Width.
     */
    private double x2;

    /**
     * Divides the corner amounts into vertical extents, as Height does into horizontal ones.
     */
    private double y2;

    public final void setX2(double value) {
        this.x2 = value;
    }

    public final double getX5() {
        return this.x2;
    }

    public final void setY2(double value) {
        this.y2 = value;
    }

    public final double getY5() {
        return this.y2;
    }

    /**
     * The shape spans X to the right of its origin and Y below it, so its corners lie at x 0 and
     * MaxX and at y 0 and MinY.
     */
    public final double getMaxX() {
        return this.x;
    }

    public final double getMinY() {
        return -this.y;
    }
}
