/*
 * A mutable triple of shorts with value equality, copying through copy, clone or copyTo, and a
 * factory that reads triples packed three to a slot from a flat short array.
 */
package image.bitmap.meta;

import app.array2.ObjectUtil;
import css.values.ComponentLookup;
import css.values.Copyable;

final class ShortTriple extends Copyable<ShortTriple>
{
    private ShortTriple(short first, short second, short third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static ShortTriple fromArray(short[] array, int i)
    {
        // Slot i starts at i * 3, so i = 2 reads array[6], array[7] and array[8].
        int offset = i * 3;

        return new ShortTriple(array[offset], array[offset + 1], array[offset + 2]);
    }

    public ShortTriple()
    {
        second = 0;
        first = 0;
        third = 0;
    }

    public short second;
    public short first;
    public short third;

    public ShortTriple(int first, int second, int third)
    {
        // The casts keep the low 16 bits, so 70000 is stored as 4464.
        this((short)first, (short)second, (short)third);
    }

    public final ShortTriple copy()
    {
        return new ShortTriple(first, second, third);
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    @Override
    public final boolean equals(Object value)
    {
        // A null argument is never equal.
        if(ObjectUtil.isSame(null, value))
            return false;

        if(ObjectUtil.isSame(this, value))
            return true;

        if(!(value instanceof ShortTriple))
            return false;

        ShortTriple that = (ShortTriple)value;

        return that.second == second && that.first == first && that.third == third;
    }

    @Override
    public final int  hashCode()
    {

        // first and second are ORed into the upper half, so (1, 2, x) and (3, 0, x) share a hash.
        // third is sign-extended, so a negative third also fills the upper bits.
        return (first | second) << 16 | third;
    }

    @Override
    public final void copyTo(Object target)
    {
        // A target that is not a ShortTriple throws ClassCastException.
        ShortTriple to = (ShortTriple)target;

        to.second = second;
        to.first = first;
        to.third = third;
    }
}
