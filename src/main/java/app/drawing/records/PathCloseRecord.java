/*
 * Record of type 88 whose playback passes the inherited point array to the canvas's polyBezierAll.
 * Reading and writing come from PointArrayRecord.
 */
package app.drawing.records;


import app.render.state.LayerCanvas;import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class PathCloseRecord extends PointArrayRecord
{

    @Override
    protected final void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.polyBezierAll(points);
    }

    @Override
    public final int getType()
    {
        return 88;
    }
}
