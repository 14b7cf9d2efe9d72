/*
 * Holds the region, width and format for one lock, and only code in this package can create it
 * because the constructor is package-private.
 */
package app.imaging.lock;

import app.canvas.IntRect;

public class LockSpec {
    private IntRect bitmap;
    private int width;
    private int format;

    LockSpec(IntRect bitmap, int width, int format)
    {
        this.bitmap = bitmap;
        this.width = width;
        this.format = format;
    }

    public int getFormat()
    {
        return format;
    }

    public IntRect getBitmap()
    {
        return bitmap;
    }

    public int getWidth()
    {
        return width;
    }
}
