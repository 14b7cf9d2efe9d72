/*
 * Draws an arc built by the inherited createArc from the canvas's current arc direction, filling
 * it and then outlining it when a pen is present.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.geom.Arc2D;

public final class ArcRecord3 extends ArcBaseRecord
{
    @Override
    protected final void play(LayerCanvas hilF, Metafile jA, int A )
        throws MappingException
    {
        Arc2D.Float arc = createArc(hilF.getState().getArcDirection(), 2);

        // Fill comes first so that the outline is painted over it.
        hilF.fillShape(arc);

        // the outline is only drawn when a pen is set
        if (hilF.hasPen())
            hilF.addShape(arc);
    }

    @Override
    public final int getType()
    {
        return 47;
    }
}
