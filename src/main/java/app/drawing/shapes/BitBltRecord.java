/*
 * Handles a bit-block-transfer record: a four-byte raster operation, a source rectangle and a
 * destination rectangle of four two-byte values each, then bitmap data. draw hands the raster
 * operation, the bitmap's LOCK and both rectangles to the renderer. write mirrors read's layout
 * and returns whatever offset the bitmap data's write returns. read must run first, since every
 * other method uses the objects it creates.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.AppFailure;
import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;

final class BitBltRecord extends MetaRecord
{
    private Rectangle destBounds;
    private BoundingBox bitmapData;
    private Rectangle srcBounds;
    private int rasterOp;
    
    @Override
    public final void read(final byte[] array, int n, final int n2) throws StorageException, IOException {
        this.rasterOp = RecordIO.readInt(array, n);
        n += 4;
        // Each rectangle is stored as height, width, y, x, while Rectangle takes x, y, width,
        // height, hence the reversed offsets.
        this.srcBounds = new Rectangle(RecordIO.getColor(array, n + 6), RecordIO.getColor(array, n + 4), RecordIO.getColor(array, n + 2), RecordIO.getColor(array, n));
        n += 8;
        this.destBounds = new Rectangle(RecordIO.getColor(array, n + 6), RecordIO.getColor(array, n + 4), RecordIO.getColor(array, n + 2), RecordIO.getColor(array, n));
        // After this step n is 20 bytes past where the data started, and the bitmap data receives
        // n2 less those 20 bytes.
        n += 8;
        (this.bitmapData = new BoundingBox()).read(array, n, n2 - 20);
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.drawBitmap(this.rasterOp, this.bitmapData.image, this.destBounds, this.srcBounds);
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 2881;
    }
    
    @Override
    protected final int getDataSize() {
        // The 20 fixed bytes are 4 for the raster operation and 8 for each rectangle.
        return 20 + this.bitmapData.getSize();
    }
    
    @Override
    protected final Object clone() {
        BitBltRecord obj;
        try {
            obj = (BitBltRecord)this.getClass().newInstance();
        }
        catch (Exception ex) {
            throw new AppFailure(ex.getMessage());
        }
        obj.destBounds = (Rectangle)this.destBounds.clone();
        obj.srcBounds = (Rectangle)this.srcBounds.clone();
        // The rectangles are cloned, but both records share this one bitmap data object.
        obj.bitmapData = this.bitmapData;
        obj.rasterOp = this.rasterOp;
        return obj;
    }
    
    @Override
    public final int write(final byte[] array, int n) {
        RecordIO.writeInt(array, n, this.rasterOp);
        n += 4;
        RecordIO.writeShort(array, n, (short)this.srcBounds.height);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.srcBounds.width);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.srcBounds.y);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.srcBounds.x);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.destBounds.height);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.destBounds.width);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.destBounds.y);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.destBounds.x);
        n += 2;
        return this.bitmapData.write(array, n);
    }
}
