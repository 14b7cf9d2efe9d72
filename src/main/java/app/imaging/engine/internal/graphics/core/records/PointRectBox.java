/*
 * Holds a record of a 16-bit flags value, a bounds rectangle, an origin point and a bitmap
 * payload. read fills the fields from a buffer, write writes them out, getSize reports a length
 * and playOn draws them, so read must come first.
 */
package app.imaging.engine.internal.graphics.core.records;

import app.colormap.ByteCodec;
import app.image.bmp.BmpImage;
import app.errors.MappingException;
import app.codec.fields.AbstractValue;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.GraphicsRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class PointRectBox extends AbstractValue {
    private int flags;
    private Point origin;
    private Rectangle bounds;
    private BmpImage payload;

    @Override
    public final int write(byte[] buffer, int offset) {
        // The flags go out as a short, then the bounds location at offset+2, its size at offset+6,
        // the origin at offset+10 and the payload at offset+14.
        ByteCodec.writeShort(buffer, offset, (short) this.flags);
        int n = offset + 2;
        ByteCodec.writePointYX(buffer, n, this.bounds.getLocation());
        ByteCodec.writeShortSize(buffer, (n += 4), this.bounds.getSize());
        ByteCodec.writePointYX(buffer, n += 4, this.origin);
        return this.payload.writeIcoEntry(buffer, n + 4);
    }

    @Override
    public final void playOn(GraphicsRenderer graphicsDevice, Metafile wmfFile, int number) throws MappingException {
        // The first rectangle places the bounds' width and height at origin; bounds itself goes
        // second.
        graphicsDevice.drawBitmap(this.flags, this.payload.getImage(), new Rectangle(this.origin.x, this.origin.y, this.bounds.width, this.bounds.height), this.bounds);
        super.playOn(graphicsDevice, wmfFile, number);
    }

    @Override
    public final int getDataSize() {
        return 14 + this.payload.estimateSize();
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
        this.flags = ByteCodec.readShort(buffer, offset);
        int n = offset + 2;
        // Bounds are read as y, x, height, width shorts from offset+2; for example, x comes from
        // offset+4 and width from offset+8.
        this.bounds = new Rectangle(ByteCodec.readShort(buffer, n + 2), ByteCodec.readShort(buffer, n), ByteCodec.readShort(buffer, n + 6), ByteCodec.readShort(buffer, n + 4));
        this.origin = new Point(ByteCodec.readShort(buffer, (n += 8) + 2), ByteCodec.readShort(buffer, n));
        this.payload = new BmpImage();
        // The origin was read from offset+10 as y then x, so pixel data starts at offset+14 and
        // receives the full length.
        this.payload.readPixels(buffer, n + 4, length);
    }

    @Override
    public final int getType() {
        return 2338;
    }
}
