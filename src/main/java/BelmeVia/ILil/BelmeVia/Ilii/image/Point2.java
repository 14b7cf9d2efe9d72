/*
 * Element2 with a double height and width (the page size), both starting at 0.0 and stored exactly
 * as passed.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Point2 extends Element2

{

    private double height;

    private double width;

    public final double getWidth() {
        return this.width;
    }

    public final double getHeight() {
        return this.height;
    }

    public final void setHeight(double value) {
        this.height = value;
    }

    public final void setWidth(double value) {
        this.width = value;
    }
}
