/*
 * Base for records laid out as a 16-byte rectangle, a four-byte colour-usage value, two
 * little-endian floats and a trailing CharStringToken whose format depends on the subclass's
 * hasHeader. Applying the record hands the token, colour usage and both scale factors to the
 * renderer. read must run before applyTo, getDataSize or write, because all three use the token
 * it creates.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class ScaledImageRecord extends DrawingRecord
{
    Rectangle bounds;
    float scaleX;
    float scaleY;
    int colorUsage;
    CharStringToken token;

    @Override
    public final void applyTo(final Renderer Renderer, final EmfMetafile record, final int value) throws StorageException {
        Renderer.drawText(this.token, this.colorUsage, this.scaleX, this.scaleY);
        super.applyTo(Renderer, record, value);
    }
    
    protected abstract boolean hasHeader();
    
    @Override
    protected final int getDataSize() {
        // The 28 fixed bytes are 16 for the rectangle, 4 for colour usage and 8 for the floats;
        // the token's size is added after them.
        return 28 + this.token.getSize(this.hasHeader(), 28);
    }
    
    @Override
    public final void read(final byte[] array, int n, final int n2) throws StorageException, IOException {
        this.bounds = RecordIO.readRectangle(array, n);
        n += 16;
        this.colorUsage = RecordIO.readInt(array, n);
        n += 4;
        // The two floats are decoded through a little-endian ByteBuffer wrapped over just these 8
        // bytes; write uses the same kind of buffer so the byte order matches.
        final ByteBuffer order = ByteBuffer.wrap(array, n, 8).order(ByteOrder.LITTLE_ENDIAN);
        this.scaleX = order.getFloat();
        this.scaleY = order.getFloat();
        n += 8;
        (this.token = new CharStringToken()).read(array, n, -8, this.hasHeader());
    }
    
    @Override
    public final int write(final byte[] array, int n) {
        RecordIO.writeRectangle(array, n, this.bounds);
        n += 16;
        RecordIO.writeInt(array, n, this.colorUsage);
        n += 4;
        final ByteBuffer order = ByteBuffer.wrap(array, n, 8).order(ByteOrder.LITTLE_ENDIAN);
        order.putFloat(this.scaleX);
        order.putFloat(this.scaleY);
        n += 8;
        return this.token.write(array, n, 36, this.hasHeader());
    }
}
