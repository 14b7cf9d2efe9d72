/*
 * Text-output record. It writes a length-prefixed byte string and a position, reads them back into
 * a TextRecord, and asks the renderer to draw that text during playback.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.colormap.ByteCodec;
import app.codec.fields.AbstractValue;
import app.render.state.GraphicsRenderer;
import app.image.bmp.BaseRecord;
import app.image.bmp.TextRecord;
import java.awt.Point;
import java.io.IOException;

public final class TextOut extends AbstractValue {

    private BaseRecord text;

    public TextOut() {
        super();
    }

    public TextOut(BaseRecord text) {
        super();
        this.text = text;
    }


    @Override
    public final int getDataSize() {
        // The size is 2 length bytes, plus the text rounded up to an even count, plus 4 bytes for
        // the point; for example, 5 text bytes give 6 + 6 = 12.
        return 6 + (((this.text.getData().length + 1)/2) << 1);
    }

    @Override
    public final int getType() {
        return 1313;
    }


    @Override
    public final int write(byte[] buf, int pos) {
        ByteCodec.writeShort(buf, pos, (short) text.getData().length);
        pos += 2;
        System.arraycopy(text.getData(), 0, buf, pos, text.getData().length);
        pos += text.getData().length;
        // Adds one when pos is odd so the point starts on an even offset; this matches getSize's
        // rounding when the record starts at an even pos.
        pos += (pos & 0x01);
        // The point is stored y first, then x.
        ByteCodec.writePointYX(buf, pos, text.getLocation());
        return pos + 4;
    }

    @Override
    public final void read(byte[] buf, int pos, int len) throws MappingException, IOException {
        int length = ByteCodec.readUnsignedShort(buf, pos);
        pos += 2;
        text = new TextRecord();
        text.setData(BaseRecord.copyRange(buf, pos, length));
        // Skips the text plus its padding byte, so the point is read from the even offset
        // writeData used, with y at pos and x at pos + 2.
        pos += (((length + 1)/2) << 1);
        text.setLocation(new Point(ByteCodec.readShort(buf, pos + 2), ByteCodec.readShort(buf, pos)));
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        gdiRenderer.drawTextRecord(tracer, text, 2, 0f, 0f);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
