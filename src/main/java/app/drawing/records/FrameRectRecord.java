package app.drawing.records;

import app.drawing.base.FontSet;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.render.DrawingCanvas;

public final class FrameRectRecord extends FontSet
{
    @Override
    protected final void play(DrawingCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.fillShape(rect);
        if (canvas.isStrokeVisible())
        {
            canvas.drawShape(rect);
        }
    }

    @Override
    public final int getRecordType()
    {
        return 43;
    }
}
