package app.drawing.records;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.render.DrawingCanvas;

public final class SetValueWideRecord extends PolyPointsRecord
{

    @Override
    protected final void play(DrawingCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.drawPolyline(points);
    }

    @Override
    public final int getRecordType()
    {
        return 4;
    }
}
