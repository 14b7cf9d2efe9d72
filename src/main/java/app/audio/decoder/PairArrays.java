/*
 * Serializes Point2 values as pairs of 32-bit integers, x then y, singly, as a flat array, or as a
 * jagged matrix. The layout is the same as PairArrayCodec but with four bytes per coordinate, so
 * the two formats cannot be mixed on one stream.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PairArrays {

    public static void writePairs(BinaryWriter writer, Point2[] points) {
        for (Point2 point : points) {
            writer.writeInt(point.getX());
            writer.writeInt(point.getY());
        }
    }

    public static Point2 readPair(BinaryReader reader) {
        // Arguments are evaluated left to right, so the first int32 becomes x and the second y.
        return new Point2(reader.readInt32(), reader.readInt32());
    }

    public static void writePair(BinaryWriter writer, Point2 pointA) {
        writer.writeInt(pointA.getX());
        writer.writeInt(pointA.getY());
    }

    public static Point2[] readPairs(int count, BinaryReader reader) {
        Point2[] pointArr = new Point2[count];

        for (int index = 0; index < count; index++) {
            pointArr[index] = new Point2(reader.readInt32(), reader.readInt32());
        }

        return pointArr;
    }

    /**
     * Rows are written back to back with no length prefix. The caller must record the row lengths
     * separately, for example with PrimitiveIo.writePairCounts.
     */
    public static void writePairMatrix(BinaryWriter writer, Point2[][] pointAA) {
        int index = pointAA.length;
        for (int i = 0; i < index; i++) {
            for (Point2 point : pointAA[i]) {
                writer.writeInt(point.getX());
                writer.writeInt(point.getY());
            }
        }
    }

    /**
     * counts supplies the row lengths that the writer omitted. For example, {1, 3} reads 4 pairs,
     * 32 bytes, into rows of 1 and 3 points; a zero count yields an empty row.
     */
    public static Point2[][] readPairMatrix(int[] counts, BinaryReader reader) {
        int length = counts.length;
        Point2[][] pointAA = new Point2[length][];
        for (int i = 0; i < length; i++) {
            int count = counts[i];
            Point2[] pointAAA = new Point2[count];

            for (int j = 0; j < count; j++) {
                pointAAA[j] = new Point2(reader.readInt32(), reader.readInt32());
            }

            pointAA[i] = pointAAA;
        }

        return pointAA;
    }
}
