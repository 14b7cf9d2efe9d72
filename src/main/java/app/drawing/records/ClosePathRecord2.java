/*
 * Record that carries only the inherited bounds and, when drawn, closes the canvas's current path;
 * the bounds play no part in drawing.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ClosePathRecord2 extends BoundsRecord
{
    @Override
    protected final void play(LayerCanvas hilF, Metafile jA, int A )
        throws MappingException
    {
        hilF.fillPath();
    }

    @Override
    public final int getType()
    {
        return 62;
    }
}
