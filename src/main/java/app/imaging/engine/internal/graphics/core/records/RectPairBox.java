/*
 * Holds a record of a 32-bit flags word, two rectangles and a bitmap payload. read fills the
 * fields, write writes them, getSize reports a length and playOn draws them, so read must run
 * first.
 */
package app.imaging.engine.internal.graphics.core.records;

import app.colormap.ByteCodec;
import app.image.bmp.BmpImage;
import app.errors.MappingException;
import app.codec.fields.AbstractValue;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.GraphicsRenderer;

import java.awt.Rectangle;
import java.io.IOException;

public final class RectPairBox extends AbstractValue {
    private Rectangle outerRect;
    private int flags;
    private Rectangle innerRect;
    private BmpImage payload;

    @Override
    public final int write(byte[] buffer, int offset) {
        ByteCodec.writeInt(buffer, offset, this.flags);
        int n = offset + 4;
        // The inner rectangle goes at offset+4 and the outer at offset+12, 8 bytes each; the
        // payload goes at offset+20 and writeIcoEntry's result is returned.
        ByteCodec.writeShortRectYX(buffer, n, this.innerRect);
        ByteCodec.writeShortRectYX(buffer, n += 8, this.outerRect);
        return this.payload.writeIcoEntry(buffer, n + 8);
    }

    @Override
    public final void playOn(GraphicsRenderer graphicsDevice, Metafile wmfFile, int number) throws MappingException {
        graphicsDevice.drawBitmap(this.flags, this.payload.getImage(), this.outerRect, this.innerRect);
        super.playOn(graphicsDevice, wmfFile, number);
    }

    @Override
    public final int getDataSize() {
        // 20 fixed bytes of flags and rectangles, plus the payload's estimated size.
        return 20 + this.payload.estimateSize();
    }

    @Override
    public final void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
        this.flags = ByteCodec.readInt(buffer, offset);
        int n = offset + 4;
        // rectangles are stored as height, width, y, x
        this.innerRect = new Rectangle(ByteCodec.readShort(buffer, (n += 6)), ByteCodec.readShort(buffer, n - 2), ByteCodec.readShort(buffer, n - 4), ByteCodec.readShort(buffer, n - 6));
        // The outer rectangle is read from offset+12 as height, width, y, x; for example, its x
        // comes from offset+18.
        this.outerRect = new Rectangle(ByteCodec.readShort(buffer, (n += 2) + 6), ByteCodec.readShort(buffer, n + 4), ByteCodec.readShort(buffer, n + 2), ByteCodec.readShort(buffer, n));
        this.payload = new BmpImage();
        // Pixels start at offset+20 and receive the full record length, not the remainder.
        this.payload.readPixels(buffer, n + 8, length);
    }

    @Override
    public final int getType() {
        return 2851;
    }
}
