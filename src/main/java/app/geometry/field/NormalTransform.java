/*
 * Maps a direction vector to its perpendicular (ny, -nx) scaled to length width, plus that point
 * negated; (3,4) with width 5 gives (4,-3) and (-4,3), while a zero vector gives zeros.
 */
package app.geometry.field;

import app.shape.Box;

public class NormalTransform extends PathAlignment
{
    private float width; 
    
    public NormalTransform(final float width)
    {
        this.width = width;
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
            rect.left = ny * this.width / mag;
            rect.top = -(nx * this.width) / mag;
        }
        rect.bottom = -rect.top;
        rect.right = -rect.left;

        return rect;
    }
}
