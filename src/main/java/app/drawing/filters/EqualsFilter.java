/*
 * Matcher that accepts Integer values equal to target[0].
 */
package app.drawing.filters;

import app.array2.Matcher2;

final class EqualsFilter extends Matcher2<Integer>
{
    EqualsFilter(final TiffStripReader.PlanarStripPixelLoader stripPixelReader, final int[] target)
    {
        this.target = target;
    }

    @Override
    public final boolean matches( Object obj )
    {
        int value = ((Integer)obj).intValue();
        // target[0] is read on each call, so the caller can change the match value later.
        return (value == target[0]);
    }

    private int[] target;
}
