/*
 * Stores a Matrix as six consecutive floats, a through f, both when reading and when writing.
 */
package app.codec2;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class SixFieldCodec {
    public static Matrix read(BinaryReader reader) {
        // Java evaluates constructor arguments left to right, so the six reads fill the parameters
        // in stream order. This matches the a-to-f order used by write.
        return new Matrix(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle(),
                reader.readSingle());
    }

    public static void write(Matrix matrix, BinaryWriter writer) {
        writer.writeFloat(matrix.getA());
        writer.writeFloat(matrix.getB());
        writer.writeFloat(matrix.getC());
        writer.writeFloat(matrix.getD());
        writer.writeFloat(matrix.getE());
        writer.writeFloat(matrix.getF());
    }
}
