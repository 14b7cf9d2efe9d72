/*
 * Base for records holding several polylines or polygons after a bounds rectangle: the figure and
 * point counts, one point count per figure, then every point as two 32-bit values, kept in value.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Figures are stored as a point count per figure followed by all points, so read and write walk
 * the counts first and the points second.
 */
abstract class ValueRecord2 extends DrawingRecord {
    Point[][] value;
    private Rectangle bounds;

    private int pointCount() {
        int total = 0;
        for (int i = 0; i < value.length; i++)
            total += value[i].length;
        return total;
    }

    @Override
    protected final int getDataSize() {
        // A 16-byte rectangle plus two 4-byte counts gives 24; for example, figures of 3 and 4
        // points need 24 + 2*4 + 7*8 = 88 bytes.
        return 24 + value.length * 4 + pointCount() * 8;
    }

    @Override
    public final void read(byte[] buffer, int offset, int size) throws StorageException {
        bounds = RecordIO.readRectangle(buffer, offset);
        int figures = RecordIO.readInt(buffer, offset + 16);
        int points = RecordIO.readInt(buffer, offset + 20);
        offset += 24;
        // Long arithmetic keeps huge counts from overflowing past the size check, which runs
        // before any array is allocated.
        if (figures < 0 || points < 0 || 24L + figures * 4L + points * 8L > size)
            throw new StorageException("Can't read PolyPoly");
        value = new Point[figures][];
        int total = 0;
        for (int i = 0; i < figures; i++, offset += 4) {
            int n = RecordIO.readInt(buffer, offset);
            // Keeping the running total within the declared point count means the point reads stay
            // inside the size checked above.
            if (n < 0 || n > points - total)
                throw new StorageException("Can't read PolyPoly");
            value[i] = new Point[n];
            total += n;
        }
        for (int i = 0; i < figures; i++)
            for (int j = 0; j < value[i].length; j++, offset += 8)
                value[i][j] = RecordIO.readPoint(buffer, offset);
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        RecordIO.writeRectangle(buffer, offset, bounds);
        RecordIO.writeInt(buffer, offset + 16, value.length);
        RecordIO.writeInt(buffer, offset + 20, pointCount());
        offset += 24;
        for (int i = 0; i < value.length; i++, offset += 4)
            RecordIO.writeInt(buffer, offset, value[i].length);
        for (int i = 0; i < value.length; i++)
            for (int j = 0; j < value[i].length; j++, offset += 8)
                RecordIO.writePoint(buffer, offset, value[i][j]);
        // The returned offset lies getDataSize bytes past the starting offset.
        return offset;
    }
}
