/*
 * Factory that returns a new default IntShortRecord each time create is called.
 */
package app.net.block;

import app.array2.Copyable;

final class GlyphFactory implements Copyable<IntShortRecord>
{
    @Override
    public final Object create()
    {
        return new IntShortRecord();
    }
}
