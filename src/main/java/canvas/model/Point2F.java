/*
 * Holds an immutable float point and derives its polar angle, or a rotated point, from it.
 */
package canvas.model;

import app.array2.MathOps;

public class Point2F
{
    public final float x;
    public final float y;
    
    public Point2F(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
    
    /**
     * Adds distance to the current angle and places the result at the given radius from the
     * origin; the point's own distance from the origin is not used.
     */
    public final Point2F moveAlong(float distance, float radius)
    {
        float angle = angle() + distance;
        return new Point2F((float)MathOps.cos(angle) * radius, (float)MathOps.sin((double)angle) * radius);
    }
    
    public final float angle()
    {
        return (float)MathOps.atan2(y, x);
    }
}
