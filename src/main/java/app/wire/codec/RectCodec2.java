/*
 * Stores a Matrix as six 32-bit floats in getter order, A to F, and rebuilds it from
 * the same sequence, so every record is 24 bytes.
 */
package app.wire.codec;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.Matrix;

/**
 * RectCodec2 — reads and writes a {@link Matrix} as six consecutive floats.
 *
 *       Float32 first
 *       Float32 second
 *       Float32 third
 *       Float32 fourth
 *       Float32 fifth
 *       Float32 sixth
 */
public final class RectCodec2 {

    public static Matrix readRect(BinaryReader r) {
        // Java evaluates constructor arguments left to right, so the six reads fill the parameters
        // in stream order, first through sixth.
        return new Matrix(
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle());
    }

    public static void writeRect(BinaryWriter w, Matrix rect) {
        w.writeFloat(rect.getA());
        w.writeFloat(rect.getB());
        w.writeFloat(rect.getC());
        w.writeFloat(rect.getD());
        w.writeFloat(rect.getE());
        w.writeFloat(rect.getF());
    }
}
