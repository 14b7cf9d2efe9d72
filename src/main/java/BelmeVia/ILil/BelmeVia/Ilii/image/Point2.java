/*
 * Element2 with a double x and y, both starting at 0.0 and stored exactly as passed.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Point2 extends Element2

{

    private double x;

    private double y;

    public final double getY() {
        return this.y;
    }

    public final double getX() {
        return this.x;
    }

    public final void setX(double value) {
        this.x = value;
    }

    public final void setY(double value) {
        this.y = value;
    }
}
