/*
 * Record whose body is delegated wholly to a TextRecord: size, writing and reading all forward to
 * it. Playback passes the TextRecord to the renderer's drawText with the same arguments TextOut
 * uses.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec.fields.AbstractValue;
import app.render.state.GraphicsRenderer;
import app.image.bmp.TextRecord;
import java.io.IOException;

public final class DibPatternBrush extends AbstractValue {

    /**
     * This is created only by read, so read must run before getSize, writeData or playOn.
     */
    private TextRecord brushData;


    @Override
    public final int getType() {
        return 2610;
    }


    @Override
    public final int getDataSize() {
        return brushData.getSize();
    }


    @Override
    public final int write(byte[] buf, int pos) {
        return brushData.write(buf, pos);
    }

    @Override
    public final void read(byte[] buf, int pos, int len) throws MappingException, IOException {
        brushData = new TextRecord();
        // The record's whole len is passed on unchanged.
        brushData.read(buf, pos, len);
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        gdiRenderer.drawTextRecord(tracer, brushData, 2, 0f, 0f);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
