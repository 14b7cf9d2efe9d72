/*
 * Converts the value to float with TypeCast and writes it via writeFloat; if the cast throws,
 * nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class FloatSerializer extends WriteAdapter {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeFloat(TypeUtil.cast(value, float.class));
    }
}
