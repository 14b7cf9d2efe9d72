/*
 * Reads, writes and plays one record made of an int code, a short, two rectangles and a BMP image.
 * It works with the byte buffer through ByteCodec. write and read use the same layout: a 4-byte
 * code, a 2-byte short, then two rectangles of four shorts each, then the image bytes. playOn
 * has the renderer draw the image with the code, clip as destination and bounds as source, then
 * hands control to the base class. An instance made with the no-argument constructor has null
 * image, bounds and clip until read fills them.
 */
package vendor.shaded.lib.graphics.codec.impl.records;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.image.bmp.BmpImage;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class LockProvider extends AbstractValue {
    private short marker;
    /**
     * Set to 0xcc0020 by the full constructor and overwritten by read, so a decoded record keeps
     * the code it was stored with.
     */
    private int LOCK;
    private BmpImage image;
    private Rectangle bounds, clip;

    public LockProvider(final BmpImage image, final Rectangle bounds,
            final Rectangle clip) {
        // The no-argument constructor skips this, so LOCK stays 0 there until read runs.
        LOCK = 0xcc0020;
        this.image = image;
        this.bounds = bounds;
        this.clip = clip;
    }

    public LockProvider() {
    }

    @Override
    public final int write(final byte[] b, int offset) {
        // The fixed part is 22 bytes: 4 for LOCK, 2 for marker, then 8 for each rectangle. This
        // must stay in step with getDataSize and read.
        ByteCodec.writeInt(b, offset, LOCK);
        offset += 4;
        ByteCodec.writeShort(b, offset, marker);
        offset += 2;

        // Each rectangle is written as height, width, y, x, and the casts drop any bits above 16,
        // so values outside the short range do not survive the round trip.
        ByteCodec.writeShort(b, offset, (short) bounds.height);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) bounds.width);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) bounds.y);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) bounds.x);
        offset += 2;

        ByteCodec.writeShort(b, offset, (short) clip.height);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) clip.width);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) clip.y);
        offset += 2;
        ByteCodec.writeShort(b, offset, (short) clip.x);
        offset += 2;
        // copyTo returns the offset just past the image bytes, so the caller can write the next
        // record from there.
        offset = image.copyTo(b, offset);

        return offset;
    }

    @Override
    public final void playOn(final GraphicsRenderer constructorInfo, final Metafile metafile,
            final int parent) throws MappingException {
        // The bitmap is drawn before super.playOn runs: the second rectangle is the destination
        // and the first the source.
        constructorInfo.drawBitmap(LOCK, image.getImage(), clip, bounds);
        super.playOn(constructorInfo, metafile, parent);
    }

    @Override
    public final int getType() {
        return 0xf43;
    }

    @Override
    public final int getDataSize() {
        // 22 is 4 + 2 + 4×2 + 4×2, the fixed part that write writes before the image.
        return 22 + image.getDataLength();
    }

    @Override
    public final void read(final byte[] b, int offset, final int length)
            throws MappingException, IOException {
        LOCK = ByteCodec.readInt(b, offset);
        offset += 4;
        marker = ByteCodec.readShort(b, offset);
        offset += 2;
        // each rectangle is stored as height, width, y, x
        bounds = new Rectangle(ByteCodec.readShort(b, offset + 6), ByteCodec.readShort(b, offset + 4),
                ByteCodec.readShort(b, offset + 2), ByteCodec.readShort(b, offset));
        offset += 8;
        clip = new Rectangle(ByteCodec.readShort(b, offset + 6), ByteCodec.readShort(b, offset + 4),
                ByteCodec.readShort(b, offset + 2), ByteCodec.readShort(b, offset));
        offset += 8;
        // The image header starts right after the 22 fixed bytes.
        image = new BmpImage();
        image.readDibHeader(b, offset, length - 22, false);
    }
}
