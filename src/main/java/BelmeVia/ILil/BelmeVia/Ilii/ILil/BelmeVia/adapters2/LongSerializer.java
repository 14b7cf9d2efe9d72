/*
 * Converts the value to long with TypeCast and writes it via writeLong; if the cast throws,
 * nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class LongSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeLong(TypeUtil.cast(value, long.class));
    }
}
