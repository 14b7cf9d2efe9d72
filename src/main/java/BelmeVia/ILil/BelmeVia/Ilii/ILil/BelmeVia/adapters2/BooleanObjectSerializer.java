/*
 * Writes an optional Matrix: a presence boolean, then, when present, the six float components A to
 * F in that order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;

final class BooleanObjectSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        if (value == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            // Any non-null value must be a Matrix, or the cast throws after the true flag is
            // already written.
            Matrix m = (Matrix) value;
            writer.writeFloat(m.getA());
            writer.writeFloat(m.getB());
            writer.writeFloat(m.getC());
            writer.writeFloat(m.getD());
            writer.writeFloat(m.getE());
            writer.writeFloat(m.getF());
        }
    }
}
