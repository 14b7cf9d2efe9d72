/*
 * Entity that stores a pixel byte array together with width, height, depth and offset. Nothing
 * checks that the array length agrees with the other four values. The release hook drops the pixel
 * data but leaves the numbers in place.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

/**
 * The class <code>Bitmap2</code> is used to hold raw data representing a bitmap.
 */
public class Bitmap2 extends Entity
{
    private byte[] pixels;
    public final void setHeight (int height)
    {
        this.height = height;
    }

    private int depth;
    private int height;
    private int width;
    private int offset;
    public final int getDepth ()
    {
        return depth;
    }

    public final void setDepth (int depth)
    {
        this.depth = depth;
    }

    public final int getHeight ()
    {
        return height;
    }

    public final int getWidth ()
    {
        return width;
    }

    public final void setPixels (byte[] pixels)
    {
        this.pixels = pixels;
    }

    public final void setOffset (int offset)
    {
        this.offset = offset;
    }

    public final void setWidth (int width)
    {
        this.width = width;
    }

    public final byte[] getPixels ()
    {
        return pixels;
    }

    /**
     * Clears only the pixel reference. Width, height, depth and offset keep their values, so their
     * getters still report them after release while getPixels returns null.
     */
    @Override
    protected final void releaseResources ()
    {
        this.pixels = null;
    }

    public final int getOffset ()
    {
        return offset;
    }
}
