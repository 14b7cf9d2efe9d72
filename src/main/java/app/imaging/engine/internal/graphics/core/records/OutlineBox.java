/*
 * Holds a record made of a 32-bit flags word, two rectangles and a bitmap payload. read fills the
 * fields from a buffer, write writes them back in the same layout, getSize reports the encoded
 * length and playOn draws from the fields. read must run before the others, or they meet null
 * fields.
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

public class OutlineBox extends AbstractValue {
    private Rectangle outerRect;
    private int flags;
    private Rectangle innerRect;
    private BmpImage payload;

    @Override
    public int write(byte[] buffer, int offset) {
        // Layout: flags at offset, then the inner rectangle at offset+4 and the outer at
        // offset+12, each as height, width, y, x shorts; the (short) casts keep only the low 16
        // bits.
        ByteCodec.writeInt(buffer, offset, this.flags);
        int n = offset + 4;
        ByteCodec.writeShort(buffer, n, (short) this.innerRect.height);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.innerRect.width);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.innerRect.y);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.innerRect.x);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.outerRect.height);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.outerRect.width);
        n += 2;
        ByteCodec.writeShort(buffer, n, (short) this.outerRect.y);
        ByteCodec.writeShort(buffer, n += 2, (short) this.outerRect.x);
        // The payload starts at offset+20, and its copyTo result is returned.
        return this.payload.copyTo(buffer, n + 2);
    }

    @Override
    public void playOn(GraphicsRenderer graphicsDevice, Metafile wmfFile, int number) throws MappingException {
        graphicsDevice.drawBitmap(this.flags, this.payload.getImage(), this.outerRect, this.innerRect);
        super.playOn(graphicsDevice, wmfFile, number);
    }

    @Override
    public int getDataSize() {
        // 20 bytes of flags and two rectangles precede the payload data.
        return 20 + this.payload.getDataLength();
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
        this.flags = ByteCodec.readInt(buffer, offset);
        int n = offset + 4;
        // rectangles are stored as height, width, y, x
        this.innerRect = new Rectangle(ByteCodec.readShort(buffer, (n += 6)), ByteCodec.readShort(buffer, n - 2), ByteCodec.readShort(buffer, n - 4), ByteCodec.readShort(buffer, n - 6));
        this.outerRect = new Rectangle(ByteCodec.readShort(buffer, (n += 2) + 6), ByteCodec.readShort(buffer, n + 4), ByteCodec.readShort(buffer, n + 2), ByteCodec.readShort(buffer, n));
        this.payload = new BmpImage();
        // n += 8 runs before length - (n - offset) is evaluated, so the payload starts at
        // offset+20 and gets length less those 20 bytes.
        this.payload.readDibHeader(buffer, n += 8, length - (n - offset), false);
    }

    @Override
    public int getType() {
        return 2881;
    }
}
