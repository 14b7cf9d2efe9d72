package BelmeVia.ILil.BelmeVia.Ilii.image;

/**
 * Entity wrapping a single int count that starts at 0 and has no bounds checks.
 */
public class Counter extends Entity
{
    private int count;

    public final int getCount ()
    {
        return this.count;
    }

    public final void setCount (int count)
    {
        this.count = count;
    }



}
