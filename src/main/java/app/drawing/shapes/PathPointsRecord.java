/*
 * Stores a path as a bounds rectangle, a point count, then every point as an 8-byte pair followed
 * by one type byte per point; PathRecordBase does the drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;

final class PathPointsRecord extends PathRecordBase {
    @Override
    public final int getType() {
        return 56;
    }

    @Override
    protected final int getDataSize() {
        int count = 0;
        if (points != null)
            count = points.length;

        // 16 bounds bytes, 4 count bytes and 9 per point (8 for coordinates, 1 for type), so three
        // points give 47.
        return 16 + 4 + 9 * count;
    }

    @Override
    public final void read(byte[] buffer, int offset, int size) throws StorageException {
        bounds = RecordIO.readRectangle(buffer, offset);
        offset += 16;
        int count = RecordIO.readInt(buffer, offset);
        offset += 4;

        int available = buffer.length - offset;
        // Each point needs 9 bytes, so a negative count, or one above the remaining buffer divided
        // by 9, is rejected before any array is allocated.
        if (count < 0 || available < 0 || count > available / 9)
            throw new StorageException("Can't read path points");

        pointTypes = new byte[count];
        points = new Point[count];

        for (int n = 0; n < count; n++)
            points[n] = RecordIO.readIntPoint(buffer, offset + n * 8);
        offset += count * 8;

        // Type bytes start after all coordinates: with two points, coordinates fill offset to
        // offset+15 and the types sit at offset+16 and offset+17.
        for (int i = 0; i < count; i++)
            pointTypes[i] = buffer[offset + i];
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        RecordIO.writeRectangle(buffer, offset, bounds);
        offset += 16;

        int count = 0;
        if (points != null)
            count = points.length;
        RecordIO.writeInt(buffer, offset, count);
        offset += 4;

        for (int i = 0; i < count; i++)
            RecordIO.writeIntPoint(buffer, offset + i * 8, points[i]);
        offset += count * 8;

        for (int i = 0; i < count; i++)
            buffer[offset + i] = pointTypes[i];
        offset += count;

        return offset;
    }
}
