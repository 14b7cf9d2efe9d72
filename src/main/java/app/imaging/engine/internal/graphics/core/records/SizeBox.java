/*
 * Holds a record of a 32-bit flags word, a bounds rectangle, an origin point and a bitmap payload.
 * Its layout grows by one padding short when the payload is empty, and read, write and getSize
 * all branch on that case. playOn draws a rectangle normalised from the origin and the bounds
 * size.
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

public final class SizeBox extends AbstractValue {
    private BmpImage payload;
    private Point origin;
    private Rectangle bounds;
    private int flags;

    @Override
    public final int write(byte[] buffer, int offset) {
        int length = this.payload.getDataLength();
        ByteCodec.writeInt(buffer, offset, this.flags);
        int n = offset + 4;
        // Bounds y and x go at offset+4 and offset+6; with a payload, height, width, origin y and
        // origin x follow at offset+8 to offset+14, and the data at offset+16.
        ByteCodec.writeShort(buffer, n, (short) this.bounds.y);
        ByteCodec.writeShort(buffer, n += 2, (short) this.bounds.x);
        // an empty payload is padded with an extra zero short
        if (length == 0) {
            // With an empty payload every later field moves two bytes, which puts the data at
            // offset+18.
            ByteCodec.writeShort(buffer, n += 2, (short) 0);
        }
        ByteCodec.writeShort(buffer, n += 2, (short) this.bounds.height);
        ByteCodec.writeShort(buffer, n += 2, (short) this.bounds.width);
        ByteCodec.writeShort(buffer, n += 2, (short) this.origin.y);
        ByteCodec.writeShort(buffer, n += 2, (short) this.origin.x);
        return this.payload.copyTo(buffer, n + 2);
    }

    @Override
    public final void playOn(GraphicsRenderer graphicsDevice, Metafile wmfFile, int number) throws MappingException {
        Rectangle rectangle = new Rectangle(this.origin, this.bounds.getSize());
        // A negative size is flipped to positive and the corner shifted back: origin y 100 with
        // height -40 gives y 60, height 40.
        if (rectangle.height < 0) {
            rectangle.height = -rectangle.height;
            rectangle.y -= rectangle.height;
        }
        if (rectangle.width < 0) {
            rectangle.width = -rectangle.width;
            rectangle.x -= rectangle.width;
        }
        // bounds is passed unnormalised as the second rectangle.
        graphicsDevice.drawBitmap(this.flags, this.payload.getImage(), rectangle, this.bounds);
        super.playOn(graphicsDevice, wmfFile, number);
    }

    @Override
    public final int getDataSize() {
        int length = this.payload.getDataLength();
        // Matches write: 18 bytes with the padding short, otherwise 16 plus the data.
        if (length == 0) {
            return 18;
        }
        return length + 16;
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
        this.flags = ByteCodec.readInt(buffer, offset);
        int n = offset + 4;
        short boundsY = ByteCodec.readShort(buffer, n);
        n += 2;
        short boundsX = ByteCodec.readShort(buffer, n);
        // an 18-byte record carries an extra padding short
        if (length == 18) {
            n += 2;
        }
        short boundsHeight = ByteCodec.readShort(buffer, n += 2);
        n += 2;
        short boundsWidth = ByteCodec.readShort(buffer, n);
        n += 2;
        short originY = ByteCodec.readShort(buffer, n);
        n += 2;
        short originX = ByteCodec.readShort(buffer, n);
        this.bounds = new Rectangle(boundsX, boundsY, boundsWidth, boundsHeight);
        this.origin = new Point(originX, originY);
        this.payload = new BmpImage();
        // n += 2 is applied before length - (n - offset), so the data starts just past origin x.
        this.payload.readDibHeader(buffer, n += 2, length - (n - offset), false);
    }

    @Override
    public final int getType() {
        return 2368;
    }
}
