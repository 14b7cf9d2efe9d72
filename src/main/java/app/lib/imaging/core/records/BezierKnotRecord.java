/*
 * Decodes a 26-byte record into two marker flags and three integer points, then encodes them back.
 * encode rebuilds the layout from the current points, so arrays set through setPoints or changed
 * through getPoints appear in the output. The bytes field still keeps the original input.
 */
package app.lib.imaging.core.records;

import app.geometry.ByteConverter;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class BezierKnotRecord extends Record {
    private boolean leadingMarker;
    private boolean trailingMarker;

    private int pointsOffset = 2;
    private Point2[] points;

    public BezierKnotRecord(final byte[] bytes) {
        this.bytes = bytes;

        // Codes map to flags: 1 sets both, 2 sets leading only, 4 sets trailing only, 5 sets
        // neither, and any other code throws.
        switch (ByteConverter.readShort(bytes, 0)) {
            case 1 -> {
                leadingMarker = true;
                trailingMarker = true;
            }
            case 2 -> {
                leadingMarker = true;
                trailingMarker = false;
            }
            case 4 -> {
                leadingMarker = false;
                trailingMarker = true;
            }
            case 5 -> {
                leadingMarker = false;
                trailingMarker = false;
            }
            default ->
                    throw new CacheStateException("Can not create Bezier Knot Record from specified byte array. Byte array doesn't contain Bezier Knot Record markers");
        }

        setPoints(new Point2[3]);
        for (int i = 0; i < points.length; ++i) {
            // Point i holds x at 2 + 8i and y at 6 + 8i; for i = 2 that is bytes 18 and 22, ending
            // at byte 26.
            points[i] = new Point2(ByteConverter.readInt(bytes, (i << 3) + pointsOffset),
                    ByteConverter.readInt(bytes, (i << 3) + 4 + pointsOffset));
        }
    }

    public final void setPoints(final Point2[] newPoints) {
        // Only the length is checked; null elements pass here and would fail later in encode.
        if (newPoints.length != 3) {
            throw new CacheStateException("Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }

        this.points = newPoints;
    }

    @Override
    public final byte[] encode() {
        final byte[] bytes = new byte[26];
        // Inverts the constructor's switch and writes the code into byte 1 only, leaving byte 0
        // zero.
        bytes[1] = (byte) (leadingMarker ? (trailingMarker ? 1 : 2) : (trailingMarker ? 4 : 5));

        for (int i = 0; i < 3; ++i) {
            final byte[] tmpX = ByteConverter.intToBytes(points[i].getX());
            final byte[] tmpY = ByteConverter.intToBytes(points[i].getY());

            System.arraycopy(tmpX, 0, bytes, pointsOffset + (i << 3), tmpX.length);
            System.arraycopy(tmpY, 0, bytes, pointsOffset + (i << 3) + 4, tmpY.length);
        }
        return bytes;
    }

    public final Point2[] getPoints() {
        return this.points;
    }
}
