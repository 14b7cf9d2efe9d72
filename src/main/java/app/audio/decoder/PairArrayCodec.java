/*
 * Serializes Point2 values as pairs of 16-bit integers, x then y, either as one flat array or as a
 * jagged matrix of rows. The matrix writer never writes row lengths. So readPairMatrix must be
 * given the same per-row counts, in the same order, that the rows had when written.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PairArrayCodec {

    public static Point2[] readPairArray(int count, BinaryReader reader) {
        Point2[] pointArr = (Point2[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(Point2.class), count));

        for (int index = 0; index < pointArr.length; index++) {
            // Java evaluates arguments left to right, so the first short read becomes x and the
            // second y, matching the write order.
            pointArr[index] = new Point2(reader.readInt16(), reader.readInt16());
        }

        return pointArr;
    }

    public static void writePairs(BinaryWriter writer, Point2[] pointArr) {
        for (Point2 point : pointArr) {
            // The short casts keep only the low 16 bits, so coordinates must lie in -32768..32767
            // to read back unchanged; for example, 70000 is written as 4464.
            writer.writeShort((short)point.getX());
            writer.writeShort((short)point.getY());
        }
    }

    public static void writePairMatrix(BinaryWriter writer, Point2[][] pointAA) {
        for (int i = 0; i < pointAA.length; i++) {
            Point2[] pointArr = pointAA[i];

            for (int j = 0; j < pointArr.length; j++) {
                writer.writeShort((short)pointArr[j].getX());
                writer.writeShort((short)pointAA[i][j].getY());
            }
        }
    }

    /**
     * Each entry of intArr sets one row's length. For example, {2, 0, 1} consumes 3 pairs, 12
     * bytes in all, and yields an empty middle row.
     */
    public static Point2[][] readPairMatrix(int[] intArr, BinaryReader reader) {
        int length = intArr.length;
        Point2[][] pointAA = new Point2[length][];
        for (int i = 0; i < length; i++) {
            Point2[] pointAAA = (Point2[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(Point2.class), intArr[i]));

            for (int j = 0; j < pointAAA.length; j++) {
                pointAAA[j] = new Point2(reader.readInt16(), reader.readInt16());
            }

            pointAA[i] = pointAAA;
        }

        return pointAA;
    }
}
