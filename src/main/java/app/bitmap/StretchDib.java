/*
 * The WMF stretch-DIB record (type 3907): a 32-bit raster operation, a 16-bit colour usage, the
 * source and destination rectangles, each stored as height, width, y, x shorts, and then a device
 * independent bitmap. Playback draws the source part of the bitmap into the destination rectangle
 * with the raster operation. read must run before the others, or they meet null fields.
 */
package app.bitmap;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class StretchDib extends AbstractValue {
    private int rasterOperation;
    private short colorUsage;
    private Rectangle source;
    private Rectangle destination;
    private BmpImage payload;

    @Override
    public int readInt(byte[] buffer, int offset) {
        ByteCodec.writeInt(buffer, offset, this.rasterOperation);
        ByteCodec.writeShort(buffer, offset + 4, this.colorUsage);
        int n = writeRect(buffer, offset + 6, this.source);
        n = writeRect(buffer, n, this.destination);
        return this.payload.copyTo(buffer, n);
    }

    private static int writeRect(byte[] buffer, int offset, Rectangle rect) {
        ByteCodec.writeShort(buffer, offset, (short) rect.height);
        ByteCodec.writeShort(buffer, offset + 2, (short) rect.width);
        ByteCodec.writeShort(buffer, offset + 4, (short) rect.y);
        ByteCodec.writeShort(buffer, offset + 6, (short) rect.x);
        return offset + 8;
    }

    private static Rectangle readRect(byte[] buffer, int offset) {
        return new Rectangle(ByteCodec.readShort(buffer, offset + 6), ByteCodec.readShort(buffer, offset + 4),
                ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
    }

    @Override
    public void playOn(GraphicsRenderer graphicsDevice, Metafile wmfFile, int number) throws MappingException {
        graphicsDevice.drawBitmap(this.rasterOperation, this.payload.getImage(), this.destination, this.source);
        super.playOn(graphicsDevice, wmfFile, number);
    }

    /**
     * 22 bytes of operation, colour usage and rectangles precede the bitmap.
     */
    @Override
    public int getDataSize() {
        return 22 + this.payload.getDataLength();
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
        this.rasterOperation = ByteCodec.readInt(buffer, offset);
        this.colorUsage = ByteCodec.readShort(buffer, offset + 4);
        this.source = readRect(buffer, offset + 6);
        this.destination = readRect(buffer, offset + 14);
        this.payload = new BmpImage();
        this.payload.readDibHeader(buffer, offset + 22, length - 22, false);
    }

    @Override
    public int getType() {
        return 3907;
    }
}
