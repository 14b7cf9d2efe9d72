/*
 * Base for records holding several polygons after a bounds rectangle: the polygon and point
 * counts, one point count per polygon, then every point as two 16-bit values.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Data layout: a 16-byte bounds rectangle, the polygon count, the total point count, one 4-byte
 * point count per polygon, then 4 bytes per point.
 */
abstract class PolyPolygon16Record extends DrawingRecord {
    Point[][] polygons;
    private Rectangle bounds;
    /**
     * Kept as read and written back unchanged; getDataSize relies on it.
     */
    private int pointCount;

    public PolyPolygon16Record() {
    }

    @Override
    protected final int getDataSize() {
        int number = 0;
        if (polygons != null)
            number = polygons.length;
        // For example, two polygons of 3 and 4 points give 24 + 2*4 + 7*4 = 60 bytes.
        return 24 + number * 4 + pointCount * 4;
    }

    @Override
    public final void read(byte[] buffer, int offset, int size) throws StorageException, IOException {
        // read bounds
        bounds = RecordIO.readRectangle(buffer, offset);
        offset += 16;

        int nPolygons = RecordIO.readInt(buffer, offset);
        offset += 4;
        pointCount = RecordIO.readInt(buffer, offset);
        offset += 4;

        // The checks against the bytes left in the buffer run before any array is sized from the
        // counts. Because nPolygons is at most available / 4, nPolygons * 4 cannot overflow.
        int available = buffer.length - offset;
        if (nPolygons < 0 || pointCount < 0 || available < 0 || nPolygons > available / 4
                || pointCount > (available - nPolygons * 4) / 4)
            throw new IOException("Can't read PolyPoly");

        // read polygons
        polygons = new Point[nPolygons][];
        int expectedTotal = 0;
        for (int i = 0; i < nPolygons; i++) {
            int npoints = RecordIO.readInt(buffer, offset);
            offset += 4;
            // Each count must fit in the points not yet assigned, so the running total never
            // passes pointCount. The check after the loop then requires the counts to add up to it
            // exactly.
            if (npoints < 0 || npoints > pointCount - expectedTotal)
                throw new IOException("Can't read PolyPoly");
            polygons[i] = new Point[npoints];
            expectedTotal += npoints;
        }
        if (expectedTotal != pointCount)
            throw new IOException("Can't read PolyPoly");

        // read points
        for (int a = 0; a < polygons.length; a++)
            for (int b = 0; b < polygons[a].length; b++, offset += 4)
                polygons[a][b] = RecordIO.readShortPoint(buffer, offset);
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        RecordIO.writeRectangle(buffer, offset, bounds);
        offset += 16;

        // polygon count
        RecordIO.writeInt(buffer, offset, polygons.length);
        offset += 4;
        // point count
        RecordIO.writeInt(buffer, offset, pointCount);
        offset += 4;

        // sizes
        for (int i = 0; i < polygons.length; i++, offset += 4)
            RecordIO.writeInt(buffer, offset, polygons[i].length);

        // points
        for (int a = 0; a < polygons.length; a++)
            for (int b = 0; b < polygons[a].length; b++, offset += 4)
                RecordIO.writeShortPoint(buffer, offset, polygons[a][b]);
        // Returns the offset just past the last point.
        return offset;
    }
}
