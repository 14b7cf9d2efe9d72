/*
 * Matcher that accepts Integer values equal to target[0]; a null argument fails on unboxing.
 */
package app.drawing.filters;

import app.array2.Matcher2;

final class ValueEqualsFilter extends Matcher2<Integer>
{
    ValueEqualsFilter(final TiffStripReader.PlanarStripPixelLoader stripPixelReader, final int[] target)
    {
        // Only the array reference is stored, so the array stays shared with the caller.
        this.target = target;
    }

    @Override
    public final boolean matches( Object obj )
    {
        int value = ((Integer)obj).intValue();
        return (value == target[0]);
    }

    private int[] target;
}
