/*
 * Stores an offset, a width and three edge values set once by the constructor; only the width is
 * exposed.
 */
package font.table;

public class GlyphRange
{
    private long offset;

    private int width;

    private int left;

    private int top;

    private int right;

    GlyphRange(long offset, int width, int left, int top, int right)
    {
        this.offset = offset;
        this.width = width;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    public int getWidth()
    {
        return width;
    }
}
