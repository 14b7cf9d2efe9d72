/*
 * Record of type 7 whose playback passes the inherited polygons to the canvas's polylineEach.
 * Storage comes from PolyRecord.
 */
package app.drawing.records;


import app.render.state.LayerCanvas;import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class PolyPointRecord extends PolyRecord
{
    @Override
    protected final void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.polylineEach(polygons);
    }

    @Override
    public final int getType()
    {
        return 7;
    }

}
