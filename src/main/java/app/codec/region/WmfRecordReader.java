/*
 * Extends BinaryReader with readers for record fields: 16-bit coordinates, points, rectangles,
 * sizes, polygon sets, colors and face names. Several readers take their 16-bit values in reverse
 * order when building results. Counts are read before the data they govern.
 */
package app.codec.region;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import app.encoding.TextCodec;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class WmfRecordReader extends BinaryReader {
    WmfRecordReader(ByteStream byteStream) {
        super(byteStream);
    }

    /**
     * Each point consumes two 16-bit values, passed to FloatPoint in the order read.
     */
    private FloatPoint[] readPoints(int pointCount) {
        FloatPoint[] points = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), pointCount));
        for (int i = 0; i < pointCount; i++) {
            points[i] = new FloatPoint(readInt16(), readInt16());
        }
        return points;
    }

    final FloatRect readRect() {
        int[] readInts = readInts(4);
        // The four values are passed in reverse order of reading; readBounds does the same but
        // through fromCorners.
        return new FloatRect(readInts[3], readInts[2], readInts[1], readInts[0]);
    }

    final FloatSize readSize() {
        short first = readInt16();
        short second = readInt16();
        // stored in reverse order
        return new FloatSize(second, first);
    }

    final FloatRect readBounds() {
        int[] readInts = readInts(4);
        return FloatRect.fromCorners(readInts[3], readInts[2], readInts[1], readInts[0]);
    }

    final FloatPoint[] readPointArray() {
        // Masking keeps the count within 0 to 65535, so a high stored bit does not become a
        // negative length.
        return readPoints(readUInt16() & 65535);
    }

    final String readFaceName(int limit, TextCodec textCodec) {
        int length;
        // Always consumes 32 bytes, so the stream position does not depend on the name length; the
        // name ends at the first zero byte, or uses all 32 if none.
        byte[] readBytes = readBytes(32);
        for (length = 0; length < 32; length++) {
            if (readBytes[length] == 0) {
                break;
            }
        }
        return textCodec.decode(readBytes, 0, length);
    }

    final ArgbColor readColor() {
        // Masking stops sign extension, so a byte of -1 becomes 255.
        int red = readByte() & 255;
        int green = readByte() & 255;
        int blue = readByte() & 255;
        // The fourth byte only advances the stream.
        readByte();
        return new ArgbColor(red, green, blue);
    }

    final int[] readInts(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = readInt16();
        }
        return values;
    }

    /**
     * All point counts are read before any coordinates, so the layout is count, counts list, then
     * each polygon's points in order.
     */
    final FloatPoint[][] readPolygonSet() {
        int polygonCount = readUInt16() & 65535;
        FloatPoint[][] polygons = new FloatPoint[polygonCount][];
        int[] pointCounts = readInts(65535 & polygonCount);
        for (int i = 0; i < polygonCount; i++) {
            polygons[i] = readPoints(pointCounts[i]);
        }
        return polygons;
    }

    final FloatPoint readPoint() {
        short first = readInt16();
        short second = readInt16();
        // stored in reverse order
        return new FloatPoint(second, first);
    }
}
