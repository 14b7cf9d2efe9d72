/*
 * Mutable pair of double coordinates x and y. The no-argument constructor leaves both at 0.0, and
 * the setters accept any value.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public final class Point3
{
    private double x;
    private double y;

    public Point3() { }

    public Point3(final double x, final double y)
    {
        this.x = x;
        this.y = y;
    }

    public final void setX(final double x)
    {
        this.x = x;
    }

    public final double getX()
    {
        return this.x;
    }

    public final double getY()
    {
        return this.y;
    }

    public final void setY(final double y)
    {
        this.y = y;
    }
}
