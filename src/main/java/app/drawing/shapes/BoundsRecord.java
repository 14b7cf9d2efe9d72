/*
 * Reads a record made of a four-byte raster operation and a rectangle stored as four two-byte
 * values. draw hands both to the renderer as a bitmap draw with no bitmap, and write stores them
 * back in the same layout. read fills the fields that draw, clone and write use, so it must run
 * first.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.AppFailure;
import app.errors2.StorageException;
import java.awt.Rectangle;

final class BoundsRecord extends MetaRecord
{
    private Rectangle bounds;
    private int rasterOp;

    @Override
    public final void read(final byte[] array, final int n, final int n2) throws StorageException {
        this.rasterOp = RecordIO.readInt(array, n);
        final int n3 = n + 4;
        // The values are stored in reverse: height at n3, width at n3+2, y at n3+4 and x at n3+6.
        // With n = 0, x comes from byte 10.
        this.bounds = new Rectangle(RecordIO.getColor(array, n3 + 6), RecordIO.getColor(array, n3 + 4), RecordIO.getColor(array, n3 + 2), RecordIO.getColor(array, n3));
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.drawBitmap(this.rasterOp, null, this.bounds, this.bounds);
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 1565;
    }
    
    @Override
    protected final int getDataSize() {
        // Four bytes of raster operation plus four two-byte rectangle values.
        return 12;
    }
    
    @Override
    protected final Object clone() {
        BoundsRecord obj;
        try {
            obj = (BoundsRecord)this.getClass().newInstance();
        }
        catch (Exception ex) {
            throw new AppFailure(ex.getMessage());
        }
        obj.bounds = (Rectangle)this.bounds.clone();
        obj.rasterOp = this.rasterOp;
        return obj;
    }
    
    @Override
    public final int write(final byte[] array, int n) {
        RecordIO.writeInt(array, n, this.rasterOp);
        n += 4;
        RecordIO.writeShort(array, n, (short)this.bounds.height);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.bounds.width);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.bounds.y);
        n += 2;
        RecordIO.writeShort(array, n, (short)this.bounds.x);
        return n + 2;
    }
}
