package app.drawing.records;

import app.drawing.base.ImageCommand;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.render.DrawingCanvas;

public final class PathDataRecord extends ImageCommand
{
    @Override
    protected final void play(DrawingCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.fillShape(bounds);
    }

    @Override
    public final int getRecordType()
    {
        return 74;
    }
}
