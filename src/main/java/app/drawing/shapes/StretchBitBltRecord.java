/*
 * Handles a stretched bit-block-transfer record: a four-byte raster operation, source and
 * destination rectangles of four two-byte values each, then bitmap data read through readBitmap.
 * draw passes the raster operation, the bitmap's LOCK and both rectangles to the renderer. read
 * must come first, because draw, clone, getDataSize and write all use what it builds.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.lib.core.internal.failures.AppFailure;
import app.errors2.StorageException;
import java.awt.Rectangle;

final class StretchBitBltRecord extends MetaRecord
{
    private Rectangle destBounds;
    private BoundingBox bitmapData;
    private Rectangle srcBounds;
    private int rasterOp;
    
    @Override
    public final void read(final byte[] array, int n, final int n2) throws StorageException {
        this.rasterOp = RecordIO.readInt(array, n);
        n += 4;
        // The values are stored as height, width, y, x, so the offsets run backwards into
        // Rectangle's x, y, width, height order.
        this.srcBounds = new Rectangle(RecordIO.getColor(array, n + 6), RecordIO.getColor(array, n + 4), RecordIO.getColor(array, n + 2), RecordIO.getColor(array, n));
        n += 8;
        // The bitmap begins 8 bytes past the destination rectangle, 20 bytes into the data, and
        // takes the rest of the n2 bytes.
        this.destBounds = new Rectangle(RecordIO.getColor(array, n + 6), RecordIO.getColor(array, n + 4), RecordIO.getColor(array, n + 2), RecordIO.getColor(array, n));
        (this.bitmapData = new BoundingBox()).read(array, n + 8, n2 - 20);
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.drawBitmap(this.rasterOp, this.bitmapData.image, this.destBounds, this.srcBounds);
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 2851;
    }
    
    @Override
    protected final int getDataSize() {
        return 20 + this.bitmapData.getSize();
    }
    
    @Override
    protected final Object clone() {
        StretchBitBltRecord obj;
        try {
            obj = (StretchBitBltRecord)this.getClass().newInstance();
        }
        catch (Exception ex) {
            throw new AppFailure(ex.getMessage());
        }
        obj.destBounds = (Rectangle)this.destBounds.clone();
        obj.srcBounds = (Rectangle)this.srcBounds.clone();
        // The rectangles are cloned, but the bitmap data object is shared with the copy.
        obj.bitmapData = this.bitmapData;
        obj.rasterOp = this.rasterOp;
        return obj;
    }
    
    @Override
    public final int write(final byte[] array, int n) {
        RecordIO.writeInt(array, n, this.rasterOp);
        n += 4;
        // Each rectangle is written as a size and then a location, four bytes each, which keeps
        // the 20-byte fixed part that getDataSize counts.
        ByteCodec.writeShortSize(array, n, this.srcBounds.getSize());
        n += 4;
        ByteCodec.writePointYX(array, n, this.srcBounds.getLocation());
        n += 4;
        ByteCodec.writeShortSize(array, n, this.destBounds.getSize());
        n += 4;
        ByteCodec.writePointYX(array, n, this.destBounds.getLocation());
        n += 4;
        return this.bitmapData.write(array, n);
    }
}
