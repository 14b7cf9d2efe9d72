/*
 * Rebuilds a Matrix from a boolean presence flag and six floats. A false flag returns null and
 * reads nothing more.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import drawing.paint.Matrix;
import serial.registry.SerializerRegistry.ReadAdapter;

final class Matrix2x3Reader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        if (!in.readBoolean()) {
            return null;
        }

        // The stream carries no field tags, so the floats must be read in exactly this order: m11,
        // m12, m21, m22, then dx and dy.
        float m11 = in.readSingle();
        float m12 = in.readSingle();
        float m21 = in.readSingle();
        float m22 = in.readSingle();
        float dx = in.readSingle();
        float dy = in.readSingle();
        return new Matrix(m11, m12, m21, m22, dx, dy);
    }
}
