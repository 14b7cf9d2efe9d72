/*
 * Pattern block-transfer record with a raster-operation code and a target rectangle. It reads and
 * writes a fixed 12-byte body. At playback it passes the rectangle to the renderer's blit as both
 * source and destination, with no source image.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.colormap.ByteCodec;
import app.codec.fields.AbstractValue;
import app.render.state.GraphicsRenderer;
import java.awt.Rectangle;
import java.io.IOException;

public final class PatBlt extends AbstractValue {

    /**
     * Raw 32-bit raster-operation code, kept exactly as read and handed unchanged to blit.
     */
    private int rasterOp;

    private Rectangle bounds;


    @Override
    public final int getDataSize() {
        // Four bytes of raster op plus four shorts for the rectangle.
        return 12;
    }

    @Override
    public final int getType() {
        return 1565;
    }


    @Override
    public final int write(byte[] buf, int pos) {
        ByteCodec.writeInt(buf, pos, rasterOp);
        pos += 4;
        // The rectangle fields are written in reverse order (height, width, y, x), and each is
        // truncated to a short.
        ByteCodec.writeShort(buf, pos, (short) bounds.height);
        pos += 2;
        ByteCodec.writeShort(buf, pos, (short) bounds.width);
        pos += 2;
        ByteCodec.writeShort(buf, pos, (short) bounds.y);
        pos += 2;
        ByteCodec.writeShort(buf, pos, (short) bounds.x);
        pos += 2;
        return pos;
    }

    @Override
    public final void read(byte[] buf, int pos, int len) throws MappingException, IOException {
        rasterOp = ByteCodec.readInt(buf, pos);
        pos += 4;
        // These offsets mirror writeData's reverse order: x is the last short, and height is the
        // first one after the raster op.
        int x = ByteCodec.readShort(buf, pos + 6);
        int y = ByteCodec.readShort(buf, pos + 4);
        int width = ByteCodec.readShort(buf, pos + 2);
        int height = ByteCodec.readShort(buf, pos);
        bounds = new Rectangle(x, y, width, height);
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        gdiRenderer.drawBitmap(rasterOp, null, bounds, bounds);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
