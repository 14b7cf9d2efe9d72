/*
 * Converts the value to byte with TypeCast and writes one byte, exactly as ByteSerializer does; if
 * the cast throws, nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class ByteSerializerB extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeByte(TypeUtil.cast(value, byte.class));
    }
}
