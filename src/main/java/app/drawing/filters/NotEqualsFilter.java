/*
 * Matcher that accepts Integer values that differ from target[0].
 */
package app.drawing.filters;

import app.array2.Matcher2;

final class NotEqualsFilter extends Matcher2<Integer>
{
    NotEqualsFilter(final TiffStripReader.PlanarStripPixelLoader stripPixelReader, final int[] target)
    {
        // The array is kept by reference, so later writes to target[0] change what matches.
        this.target = target;
    }

    @Override
    public final boolean matches( Object obj )
    {
        int value = ((Integer)obj).intValue();
        return (value != target[0]);
    }

    private int[] target;
}
