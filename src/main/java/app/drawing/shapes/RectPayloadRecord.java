/*
 * Base for records that carry a 16-byte rectangle, a 4-byte region length and then a RectRegion.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;

abstract class RectPayloadRecord extends DrawingRecord
{
    private Rectangle bounds;
    RectRegion payload;

    @Override
    protected final int getDataSize()
    {
        return 20 + payload.getSize();
    }

    @Override
    public final void read(byte buffer[], int offset, int lim) throws StorageException, IOException
    {
        bounds = RecordIO.readRect(buffer, offset);
        payload = new RectRegion();
        // Skips the stored length and lets the region read itself; write recomputes the length
        // from payload.getSize().
        payload.read(buffer, offset + 16 + 4);
    }

    @Override
    public final int write(byte buffer[], int position)
    {
        RecordIO.writeRect(buffer, position, bounds);
        position += 16;
        RecordIO.writeInt(buffer, position, payload.getSize());
        position += 4;
        return payload.write(buffer, position);
    }
}
