/*
 * Converts the value to a byte with TypeCast and writes that one byte; if the cast throws, nothing
 * reaches the writer.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class ByteSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeByte(TypeUtil.cast(value, byte.class));
    }
}
