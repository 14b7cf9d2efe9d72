/*
 * Integer rectangle described by left, top, width and height, with value equality and a matching
 * hash over all four fields.
 */
package app.graphics.bitmap;

public class Rectangle2 implements Cloneable
{
    /**
     * Shared all-zero rectangle built by the no-argument constructor.
     */
    public static Rectangle2 EMPTY = new Rectangle2();
    private int x;
    private int y;
    private int width;
    private int height;

    public Rectangle2()
    {
        this(0, 0, 0, 0);
    }

    public Rectangle2(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getY()
    {
        return y;
    }

    public int getHeight()
    {
        return height;
    }

    public int getX()
    {
        return x;
    }

    /**
     * Left and top are aliases of x and y; no right or bottom edge is stored.
     */
    public int getLeft()
    {
        return this.getX();
    }

    public int getWidth()
    {
        return width;
    }

    public int getTop()
    {
        return this.getY();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        Class<?> klass = obj.getClass();
        // Requires an exact class match, so an instance of a subclass never equals a Rectangle2,
        // even with the same four fields.
        if (Rectangle2.class != klass)
        {
            return false;
        }
        Rectangle2 other = (Rectangle2) obj;
        if (height != other.height)
        {
            return false;
        }
        if (width != other.width)
        {
            return false;
        }
        if (x != other.x)
        {
            return false;
        }
        if (y != other.y)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines height, width, x and y in that order with multiplier 31; the all-zero rectangle
        // hashes to 923521 (1 → 31 → 961 → 29791 → 923521).
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        result = prime * result + x;
        result = prime * result + y;
        return result;
    }
}
