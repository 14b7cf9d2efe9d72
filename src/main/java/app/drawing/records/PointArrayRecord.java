/*
 * Shared base for records holding a bounding rectangle plus a list of points, stored as a 16-byte
 * rectangle, a 4-byte count and 4 bytes per point; subclasses supply the type code and the
 * playback.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PointArrayRecord extends BaseRecord {

    Rectangle bounds;
    Point[] points;

    @Override
    public int getDataSize() {
        Point[] a = this.points;
        int n = (a != null) ? a.length : 0;
        // A null points array counts as zero points, so three points give 20 + 12 = 32 bytes,
        // matching what write advances over.
        return 20 + (n << 2);
    }

    @Override
    public int write(byte[] buffer, int offset) {
        Point[] a = this.points;
        final boolean hasArray = a != null;
        int n = hasArray ? a.length : 0;
        int pos = offset;
        ByteCodec.writeRect(buffer, pos, bounds);
        pos += 16;

        ByteCodec.writeInt(buffer, pos, n);
        pos += 4;

        for (int i = 0; i < n; ++i) {
            ByteCodec.writePoint(buffer, pos, a[i]);
            pos += 4;
        }

        return pos;
    }

    @Override
    public void load(final byte[] buffer, final int offset, final int dataLength) throws MappingException, IOException {
        int pos = offset;

        bounds = ByteCodec.readIntRect(buffer, pos);
        pos += 16;

        int n = ByteCodec.readInt(buffer, pos);
        pos += 4;

        // The count is checked against the bytes left after the 20-byte header and widened to long
        // so a huge count cannot wrap; dataLength 32 allows at most 3 points.
        if (n < 0 || ((long) n << 2) > (dataLength - 20)) {
            throw new IOException("Error reading points");
        }

        points = new Point[n];
        for (int i = 0; i < n; ++i) {
            points[i] = ByteCodec.readPoint(buffer, pos);
            pos += 4;
        }
    }

}
