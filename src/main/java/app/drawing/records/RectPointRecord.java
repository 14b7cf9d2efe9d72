/*
 * Record of type 54 whose playback passes the inherited point's x and y to the canvas's
 * lineToPoint. Storage comes from RectCommand.
 */
package app.drawing.records;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;

public final class RectPointRecord extends RectCommand
{
    @Override
    protected final void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.lineToPoint(point.x, point.y);
    }

    @Override
    public final int getType()
    {
        return 54;
    }
}
