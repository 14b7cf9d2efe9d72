package app.drawing.records;

import app.drawing.base.RectCommand;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.render.DrawingCanvas;

public final class RectPointRecord extends RectCommand
{
    @Override
    protected final void play(DrawingCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.lineToPoint(point.x, point.y);
    }

    @Override
    public final int getRecordType()
    {
        return 54;
    }
}
