/*
 * Factory that returns a new default IntShortRecord each time create is called.
 */
package app.net.block;

import app.canvas.Factory;

final class GlyphFactory implements Factory<IntShortRecord>
{
    @Override
    public final Object create()
    {
        return new IntShortRecord();
    }
}
