/*
 * Mutable integer width and height pair that converts to and from the float SizeF, rounding on the
 * way back. Copies go through copyTo, which copy and empty rely on, and equality compares both
 * fields.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.numeric.MathUtil;
import app.array2.StringUtils2;

@Registered
public class Size extends Copyable<Size>
{
    /**
     * Shared zero instance; empty hands out copies, so callers cannot change this one.
     */
    private static final Size EMPTY = new Size();
    private int width;
    private int height;

    public Size()
    {
    }

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public Size(Point2 pt)
    {
        this.width = pt.getX();
        this.height = pt.getY();
    }

    public static SizeF toSizeF(Size size)
    {
        return new SizeF(size.width, size.height);
    }

    public static Size fromSizeF(SizeF size)
    {
        // Each dimension goes through MathUtil.round separately, so a width of 2.6 becomes 3 if
        // that rounds to nearest.
        return new Size(MathUtil.round(size.getWidth()), MathUtil.round(size.getHeight()));
    }

    public static Size empty()
    {
        return EMPTY.copy();
    }

    public final int getHeight()
    {
        return this.height;
    }

    @Override
    public Object copyAsObject()
    {
        return copy();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!TypeUtil.isInstance(obj, Size.class))
        {
            return false;
        }
        Size comp = TypeUtil.cast(obj, Size.class);

        return (comp.width == this.width) && (comp.height == this.height);
    }

    @Override
    public int hashCode()
    {
        // Equal sizes give equal hashes, but swapped sizes collide: both 3x5 and 5x3 give 3 ^ 5 =
        // 6.
        return (this.width ^ this.height);
    }

    public final Size copy()
    {
        Size dest = new Size();
        copyTo(dest);
        return dest;
    }

    @Override
    public String toString()
    {
        return StringUtils2.format(CallContext.invariant(), "{{Width={0}, Height={1}}}", new Object[]
                {
                        Integer.valueOf(this.width), Integer.valueOf(this.height)
                });
    }

    @Override
    public void assign(Object src)
    {
        copyTo((Size)src);
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final void copyTo(Size dest)
    {
        dest.width = this.width;
        dest.height = this.height;
    }

    /**
     * True only when both dimensions are zero; 0x10 is not empty.
     */
    public final boolean isEmpty()
    {
        return (this.width == 0) && (this.height == 0);
    }
}
