/*
 * Scales the perpendicular (ny, -nx) to length width, then multiplies its x part by scaleX and its
 * y part by scaleY; the second point is always the first negated. Direction (0,2) with width 3 and
 * scales (2,1) gives (6,0) and (-6,0), and a zero direction gives zeros.
 */
package app.geometry.field;

import app.shape.Box;

public class ScaledNormalTransform extends PathAlignment
{
    private float scaleX; 
    private float scaleY; 
    private float width; 
    
    public ScaledNormalTransform(final float width, final float scaleX, final float scaleY)
    {
        this.width = width;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public Box getForward(final float nx, final float ny)
    {
        final Box rect = new Box();


        final float dist = nx * nx + ny * ny;

        if (dist == 0.0f)
        {
            rect.left = 0.0f;
            rect.top = 0.0f;
        }
        else
        {
            final float mag = (float) Math.sqrt(dist);
            rect.left = ny * this.width * this.scaleX / mag;
            rect.top = -(nx * this.width * this.scaleY) / mag;
        }
        rect.bottom = -rect.top;
        rect.right = -rect.left;

        return rect;
    }
}
